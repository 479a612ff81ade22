/*
 * Matches an APK's parsed contents against groups of rules and reports which groups hit. main
 * takes a rules file path and an APK path from its arguments, builds an ApkChecker and an ApkInfo,
 * then runs check over every group. check walks the rule groups in order and asks matchRule about
 * each item until one returns a non-null target. It records the group, the rule, that target and
 * the elapsed milliseconds as a ResultItem. matchRule lets the first set flag, in a fixed order,
 * choose what to scan: a manifest component list, the meta-data list, the class names or the
 * package names.
 */
package com.selrovan.check

import java.io.File

class ApkChecker {

    /**
     * Rule groups that check reads; whichever constructor runs sets them once.
     */
    val checkRules: CheckRules

    constructor(checkRules: CheckRules) {
        this.checkRules = checkRules
    }

    constructor(checkRulesFile: File) {
        // Parsing happens here, so if CheckRules.parseFile throws, building the checker fails, not
        // the later check.
        checkRules = CheckRules.parseFile(checkRulesFile)
    }

    /**
     * 检查 Apk
     *
     * allRules -> true
     *      表示检查所有规则组
     * allRules -> false
     *      表示匹配到第一个规则组后即停止
     *
     * 每个规则组只取组内第一个匹配上的 Rule
     */
    fun check(apkInfo: ApkInfo, allRules: Boolean = false): Result {
        val time = System.currentTimeMillis()
        // Insertion order is kept, so results come out in the same order as the rule groups.
        val resultItems = LinkedHashSet<ResultItem>()
        for (ruleGroup in checkRules.rules) {
            // Each group's timer restarts here, so a ResultItem's time covers only the items tried
            // in its own group up to the match.
            val ruleGroupTime = System.currentTimeMillis()
            var resultItem:ResultItem? = null
            for (rule in ruleGroup.items) {
                val matchTarget = matchRule(rule, apkInfo)
                if (matchTarget != null) {
                    resultItem = ResultItem(ruleGroup, rule, matchTarget, System.currentTimeMillis() - ruleGroupTime)
                    // Only the first matching rule of a group is recorded; later items in that
                    // group are not tried.
                    break
                }
            }
            if (resultItem != null) {
                resultItems.add(resultItem)
                // A group with no match never stops the loop. With groups A (no match), B (match)
                // and C (match), false yields [B] and true yields [B, C].
                if (!allRules) {
                    break
                }
            }
        }

        // The array is empty when no group matched.
        return Result(resultItems.toTypedArray(), System.currentTimeMillis() - time)
    }

    /**
     * @return Activity or Service or Receiver or Provider or MetaData or the matched class or package name
     */
    private fun matchRule(ruleItem: RuleItem, apkInfo: ApkInfo): Any? {
        // If several flags are set, only the first true one in this chain counts. If none is set,
        // control falls through to the null return at the end.
        if (ruleItem.isMatchManifestActivityName) {
            // A missing manifest, application or activity list returns null at once; no other kind
            // of match is tried.
            val acts = apkInfo.mainfest?.application?.activitys ?: return null
            for (act in acts) {
                if (act.name == ruleItem.value) {
                    return act
                }
            }
        } else if (ruleItem.isMatchManifestActivityEndsWithName) {
            val acts = apkInfo.mainfest?.application?.activitys ?: return null
            for (act in acts) {
                if (act.name.endsWith(ruleItem.value)) {
                    return act
                }
            }
        } else if (ruleItem.isMatchManifestActivityStartsWithDataScheme) {
            val acts = apkInfo.mainfest?.application?.activitys ?: return null
            for (act in acts) {
                // Activities without intent filters are skipped rather than ending the scan.
                val intentFilters = act.intentFilters ?: continue
                // A filter counts when any of its data entries has a scheme starting with the rule
                // value, so "http" matches both "http" and "https". A filter with null datas
                // counts as no match, and a null result from find moves on to the next activity.
                intentFilters.find {
                    // 返回第一个满足的, 即为匹配上了
                    it.datas?.any { it.scheme.startsWith(ruleItem.value) } ?: false
                } ?: continue

                return act
            }
        } else if (ruleItem.isMatchManifestServiceName) {
            // This is the same exact-name scan as for activities, run on the services list.
            val services = apkInfo.mainfest?.application?.services ?: return null
            for (service in services) {
                if (service.name == ruleItem.value) {
                    return service
                }
            }
        } else if (ruleItem.isMatchManifestServiceEndsWithName) {
            val services = apkInfo.mainfest?.application?.services ?: return null
            for (service in services) {
                if (service.name.endsWith(ruleItem.value)) {
                    return service
                }
            }
        } else if (ruleItem.isMatchManifestServiceStartsWithDataScheme) {
            val services = apkInfo.mainfest?.application?.services ?: return null
            for (service in services) {
                // Services are checked by scheme prefix the same way as activities.
                val intentFilters = service.intentFilters ?: continue
                intentFilters.find {
                    // 返回第一个满足的, 即为匹配上了
                    it.datas?.any { it.scheme.startsWith(ruleItem.value) } ?: false
                } ?: continue

                return service
            }
        } else if (ruleItem.isMatchManifestReceiverName) {
            // Receivers use the same three scan patterns as activities and services.
            val receivers = apkInfo.mainfest?.application?.receivers ?: return null
            for (receiver in receivers) {
                if (receiver.name == ruleItem.value) {
                    return receiver
                }
            }
        } else if (ruleItem.isMatchManifestReceiverEndsWithName) {
            val receivers = apkInfo.mainfest?.application?.receivers ?: return null
            for (receiver in receivers) {
                if (receiver.name.endsWith(ruleItem.value)) {
                    return receiver
                }
            }
        } else if (ruleItem.isMatchManifestReceiverStartsWithDataScheme) {
            val receivers = apkInfo.mainfest?.application?.receivers ?: return null
            for (receiver in receivers) {
                val intentFilters = receiver.intentFilters ?: continue
                intentFilters.find {
                    // 返回第一个满足的, 即为匹配上了
                    it.datas?.any { it.scheme.startsWith(ruleItem.value) } ?: false
                } ?: continue

                return receiver
            }
        } else if (ruleItem.isMatchManifestProviderName) {
            // Providers are scanned the same way, and a missing list returns null.
            val providers = apkInfo.mainfest?.application?.providers ?: return null
            for (provider in providers) {
                if (provider.name == ruleItem.value) {
                    return provider
                }
            }
        } else if (ruleItem.isMatchManifestProviderEndsWithName) {
            val providers = apkInfo.mainfest?.application?.providers ?: return null
            for (provider in providers) {
                if (provider.name.endsWith(ruleItem.value)) {
                    return provider
                }
            }
        } else if (ruleItem.isMatchManifestProviderStartsWithDataScheme) {
            val providers = apkInfo.mainfest?.application?.providers ?: return null
            for (provider in providers) {
                val intentFilters = provider.intentFilters ?: continue
                intentFilters.find {
                    // 返回第一个满足的, 即为匹配上了
                    it.datas?.any { it.scheme.startsWith(ruleItem.value) } ?: false
                } ?: continue

                return provider
            }
        } else if (ruleItem.isMatchMetaDataName) {
            // Meta-data is matched by exact name only. There are no suffix or scheme variants.
            val metaDatas = apkInfo.mainfest?.application?.metaDatas ?: return null
            for (metaData in metaDatas) {
                if (metaData.name == ruleItem.value) {
                    return metaData
                }
            }
        } else if (ruleItem.isMatchClassName) {
            // For classes, the matched value is the class name string itself, compared for exact
            // equality.
            for(clazz in apkInfo.clazzs) {
                if (clazz == ruleItem.value) {
                    return clazz
                }
            }
        } else if (ruleItem.isMatchPackageName) {
            // A package matches only when its name is exactly equal to the rule value. A prefix
            // does not match.
            for(packageName in apkInfo.packages) {
                if (packageName == ruleItem.value) {
                    return packageName
                }
            }
        }
        // Reached when no flag is set or no entry of the chosen kind matched.
        return null
    }

}

fun main(args: Array<String>) {
    // A missing argument is taken as empty, so both end in the same check.
    val rulesFilePath = args.getOrElse(0) { "" }.let { if (it == "") throw IllegalArgumentException("Not found rulesFilePath in first param") else it }
    // The second argument is checked the same way, after the first.
    val apkFilePath = args.getOrElse(1) { "" }.let { if (it == "") throw IllegalArgumentException("Not found apkFilePath in second param") else it }

    val apkChecker = ApkChecker(File(rulesFilePath))

    val apkInfo = ApkInfo(File(apkFilePath))
    // With allRules set to true, every group is evaluated, so the output lists all groups that
    // matched.
    val ck = apkChecker.check(apkInfo, true)
    // The check measured usedTime in milliseconds, and dividing by 1000 prints it as seconds.
    println("$apkInfo -> totalTime=${ck.usedTime/1000}s, ${ck.items.size} result item")

    ck.items.forEach {
        println(it.toSimpleString())
    }
}
