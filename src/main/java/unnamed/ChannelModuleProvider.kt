/*
 * Caches BaseModule instances in the owner's ViewModelStore under string keys and creates missing
 * ones through the owner's module factory. The class-only get builds its key from a fixed prefix
 * plus the canonical class name, so each module class shares one instance per store.
 */
package unnamed

class ChannelModuleProvider(
    private val mOwner: DeviceInfoProvider
) {
    private val mViewModelStore: ViewModelStore
    operator fun <T : BaseModule> get(modelClass: Class<T>): T? {
        val canonicalName = modelClass.canonicalName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be Module")
        return get<T>("com.normezo.bluetooth.profile.channel.module.DefaultKey:$canonicalName", modelClass)
    }

    operator fun <T : BaseModule> get(key: String, modelClass: Class<T>): T? {
        var t = mViewModelStore.getViewModel(key)
        if (t != null && modelClass.isInstance(t)) {
            return t as T
        } else if (t != null) {
            Logger2.error(TAG, "ERROR: wrong module class")
        }
        val factory = mOwner.channelModuleFactory
        if (factory == null) {
            Logger2.error(TAG, "ERROR: Module factory is null")
            // Callers get null when the owner has no factory.
            return null
        }
        t = factory.create(modelClass)
        mViewModelStore.putViewModel(key, t)
        return t as T
    }

    companion object {
        private const val TAG = "ChannelModuleProvider"
        fun create(owner: DeviceInfoProvider): ChannelModuleProvider {
            return ChannelModuleProvider(owner)
        }
    }

    init {
        mViewModelStore = mOwner.viewModelStore
    }
}
