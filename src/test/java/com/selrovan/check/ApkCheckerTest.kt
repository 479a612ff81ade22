/*
 * Checks ApkChecker against test.apk, which is read once through testApkInfo. The test writes a
 * rules file made of blank-line-separated groups: a name line, then one item per line. It runs
 * check twice: once asking for every matching group, and once with the default, which reports a
 * single result.
 */
package com.selrovan.check

import java.io.File
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class ApkCheckerTest {

    @Test
    fun eachItemKindMatchesAndGroupsGiveTheirFirstMatch(@TempDir dir: File) {
        // The `!!` and `[0]` calls rely on test.apk declaring one of each component and one
        // meta-data entry, as ApkInfoTest asserts.
        val application = testApkInfo.mainfest!!.application!!
        val activity = application.activitys!![0]
        val service = application.services!![0]
        val receiver = application.receivers!![0]
        val provider = application.providers!![0]
        // Each pair holds one rule item and the object it should report as the target. Components
        // and meta-data report the parsed manifest entry, while class and package items report the
        // matched name string.
        val kinds = listOf(
            "manifest.activity.name=com.example.shop.wxapi.WXEntryActivity" to activity,
            "manifest.activity.endsWithName=.wxapi.WXEntryActivity" to activity,
            "manifest.activity.startsWithDataScheme=wx" to activity,
            "manifest.service.name=com.example.shop.SyncService" to service,
            "manifest.service.endsWithName=SyncService" to service,
            "manifest.service.startsWithDataScheme=sync" to service,
            "manifest.receiver.name=com.example.shop.PushReceiver" to receiver,
            "manifest.receiver.endsWithName=PushReceiver" to receiver,
            "manifest.receiver.startsWithDataScheme=pu" to receiver,
            "manifest.provider.name=com.example.shop.FileProvider" to provider,
            "manifest.provider.endsWithName=FileProvider" to provider,
            "manifest.provider.startsWithDataScheme=cont" to provider,
            "manifest.meta-data.name=UMENG_APPKEY" to application.metaDatas!![0],
            "class.name=com.example.shop.SyncService" to "com.example.shop.SyncService",
            "package.name=com.example.shop.wxapi" to "com.example.shop.wxapi"
        )
        val rulesFile = File(dir, "rules.txt")
        // The Nothing group must match nowhere, because names are compared whole. com.example.shop
        // is only a package and not a class, com.example.sho is a cut-off package, and
        // WXEntryActivity lacks its package. Schemes, by contrast, match on a prefix, as wx does
        // for wxshop.
        rulesFile.writeText("Nothing\nclass.name=com.example.shop\npackage.name=com.example.sho\nmanifest.activity.name=WXEntryActivity\n\n" +
                kinds.mapIndexed { index, (item, _) -> "Kind$index\n$item\n\n" }.joinToString("") +
                "FirstWins\nmanifest.activity.name=Missing\nmanifest.service.endsWithName=Service\nmanifest.receiver.endsWithName=Receiver\n")
        val checker = ApkChecker(rulesFile)

        // Passing true collects every group that matches, in file order, with one result per
        // group.
        val all = checker.check(testApkInfo, true).items
        assertEquals(kinds.indices.map { "Kind$it" } + "FirstWins", all.map { it.rule.name })
        // FirstWins reports the service: its Missing item fails, and the service item is tried
        // before the receiver item, which would also match.
        assertEquals(kinds.map { it.second } + service, all.map { it.target })
        // The result keeps the item that matched, not the group's first item.
        assertEquals(RuleItem("manifest.service.endsWithName", "Service"), all.last().ruleItem)

        // With the default flag, the check stops at the first matching group, so only Kind0 comes
        // back.
        assertEquals(listOf("Kind0"), checker.check(testApkInfo).items.map { it.rule.name })
    }
}
