package com.selrovan.check

/**
 * Each predicate compares name exactly and case-sensitively; a key with different case or stray
 * spaces matches none of them.
 */
data class RuleItem(val name: String,val value:String) {

    fun isMatchManifestActivityName()=name.equals("manifest.activity.name")
    fun isMatchManifestActivityEndsWithName()=name.equals("manifest.activity.endsWithName")
    fun isMatchManifestActivityStartsWithDataScheme()=name.equals("manifest.activity.startsWithDataScheme")
    fun isMatchManifestServiceName()=name.equals("manifest.service.name")
    fun isMatchManifestServiceEndsWithName()=name.equals("manifest.service.endsWithName")
    fun isMatchManifestServiceStartsWithDataScheme()=name.equals("manifest.service.startsWithDataScheme")
    fun isMatchManifestReceiverName()=name.equals("manifest.receiver.name")
    fun isMatchManifestReceiverEndsWithName()=name.equals("manifest.receiver.endsWithName")
    fun isMatchManifestReceiverStartsWithDataScheme()=name.equals("manifest.receiver.startsWithDataScheme")
    fun isMatchManifestProviderName()=name.equals("manifest.provider.name")
    fun isMatchManifestProviderEndsWithName()=name.equals("manifest.provider.endsWithName")
    fun isMatchManifestProviderStartsWithDataScheme()=name.equals("manifest.provider.startsWithDataScheme")
    /**
     * Meta-data has only a name check, with no endsWithName or startsWithDataScheme variant.
     */
    fun isMatchMetaDataName()=name.equals("manifest.meta-data.name")
    fun isMatchClassName()=name.equals("class.name")
    fun isMatchPackageName()=name.equals("package.name")
}
