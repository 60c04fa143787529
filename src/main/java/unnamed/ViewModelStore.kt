/*
 * Maps string keys to BaseModule instances. A repeated key replaces the earlier entry, and an
 * unknown key gives null.
 */
package unnamed

class ViewModelStore {

    private val viewModels = HashMap<String, BaseModule>()

    fun getViewModel(key: String): BaseModule? {
        return viewModels[key]
    }

    fun putViewModel(key: String, viewModel: BaseModule) {
        viewModels[key] = viewModel
    }

}
