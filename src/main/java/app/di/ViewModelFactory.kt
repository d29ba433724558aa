/*
 * Builds view models from a map of class to provider, trying an exact class key first and then a
 * compatible key.
 */
package app.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

class ViewModelFactory(
    private val creators: Map<Class<out ViewModel>, Provider<ViewModel>>,
) : ViewModelProvider.Factory {
    /**
     * The fallback takes the first entry whose key is a subtype of modelClass, so with several
     * matches the map's iteration order decides.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = (creators[modelClass] ?: creators.entries.firstOrNull {
        modelClass.isAssignableFrom(it.key)
    }?.value)?.let {
        try {
            it.get() as T
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    } ?: throw IllegalArgumentException("unknown model class $modelClass")
}
