/*
 * Keeps one shared ViewModelStore in the companion, which clearStore empties, and builds
 * ViewModelProviders for an activity. Providers from getViewModelProvider and of use the
 * activity's own store with the application factory, so clearStore never touches their view
 * models.
 */
package app.exit

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

class ViewModelStoreHolder {

    companion object {

        private val clearStoreOwner = ViewModelStore()

        @JvmStatic
        fun clearStore() {
            clearStoreOwner.clear()
        }

        fun getViewModelProvider(activity: FragmentActivity): ViewModelProvider {
            val appFactory: ViewModelProvider.Factory = ViewModelProvider.AndroidViewModelFactory.getInstance(activity.application)
            return ViewModelProvider(activity.viewModelStore, appFactory)
        }

        fun of(activity: FragmentActivity): ViewModelProvider = getViewModelProvider(activity)
    }

}
