.class public Lcom/example/shop/wxapi/WXEntryActivity;
.super Ljava/lang/Object;
