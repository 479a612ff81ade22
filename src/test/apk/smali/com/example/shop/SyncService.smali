.class public Lcom/example/shop/SyncService;
.super Ljava/lang/Object;
