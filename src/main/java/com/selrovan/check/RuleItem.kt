/*
 * Describes one check as a key name and a value, with flags that show which known key it carries;
 * each flag is true only when name equals its exact key string, case-sensitively.
 */
package com.selrovan.check

data class RuleItem(val name: String,val value:String) {

    /**
     * All the key strings differ, so at most one flag is true, and an unrecognised name leaves
     * every flag false.
     */
    val isMatchManifestActivityName get()=name.equals("manifest.activity.name")
    val isMatchManifestActivityEndsWithName get()=name.equals("manifest.activity.endsWithName")
    /**
     * Each flag is a getter with no backing field, so it is worked out from name again on every
     * access.
     */
    val isMatchManifestActivityStartsWithDataScheme get()=name.equals("manifest.activity.startsWithDataScheme")
    val isMatchManifestServiceName get()=name.equals("manifest.service.name")
    val isMatchManifestServiceEndsWithName get()=name.equals("manifest.service.endsWithName")
    val isMatchManifestServiceStartsWithDataScheme get()=name.equals("manifest.service.startsWithDataScheme")
    val isMatchManifestReceiverName get()=name.equals("manifest.receiver.name")
    val isMatchManifestReceiverEndsWithName get()=name.equals("manifest.receiver.endsWithName")
    val isMatchManifestReceiverStartsWithDataScheme get()=name.equals("manifest.receiver.startsWithDataScheme")
    val isMatchManifestProviderName get()=name.equals("manifest.provider.name")
    val isMatchManifestProviderEndsWithName get()=name.equals("manifest.provider.endsWithName")
    val isMatchManifestProviderStartsWithDataScheme get()=name.equals("manifest.provider.startsWithDataScheme")
    val isMatchMetaDataName get()=name.equals("manifest.meta-data.name")
    /**
     * The class.name and package.name keys have no manifest prefix, unlike the others.
     */
    val isMatchClassName get()=name.equals("class.name")
    val isMatchPackageName get()=name.equals("package.name")
}
