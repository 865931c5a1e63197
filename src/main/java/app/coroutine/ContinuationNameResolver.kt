package app.coroutine

import java.lang.reflect.Method
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.jvm.JvmField

/**
 * Reads the Java module name of a continuation's class through reflection, so this code also loads
 * where java.lang.Module is absent.
 */
object ContinuationNameResolver {

    /**
     * A class to hold reflection method information to avoid recomputation.
     */
    private class ModuleMethods(
        @JvmField val getModuleMethod: Method?,
        @JvmField val getDescriptorMethod: Method?,
        @JvmField val moduleNameMethod: Method?,
    )

    /**
     * Fallback object when loading fails, avoiding null checks.
     */
    private val FALLBACK = ModuleMethods(null, null, null)

    /**
     * Cache reflection methods to avoid repeated lookups.
     */
    private var cachedMethods: ModuleMethods? = null

    /**
     * The outcome is cached either way, so a failed lookup is not retried.
     */
    private fun loadMethods(baseContinuationImpl: BaseContinuationImpl): ModuleMethods {
        return try {
            val getModuleMethod = Class::class.java.getDeclaredMethod("getModule")
            // These classes are looked up through the continuation's class loader.
            val getDescriptorMethod = baseContinuationImpl.javaClass.classLoader.loadClass("java.lang.Module").getDeclaredMethod("getDescriptor")
            val moduleNameMethod = baseContinuationImpl.javaClass.classLoader.loadClass("java.lang.module.ModuleDescriptor").getDeclaredMethod("name")
            ModuleMethods(getModuleMethod, getDescriptorMethod, moduleNameMethod).also {
                cachedMethods = it
            }
        } catch (e: Exception) {
            // Fallback in case of failure to load the required classes or methods.
            FALLBACK.also {
                cachedMethods = it
            }
        }
    }

    /**
     * Retrieves the module name by reflecting on the [continuation] instance.
     *
     * @param continuation The continuation implementation instance.
     * @return The name of the module or null if it couldn't be retrieved.
     */
    fun getModuleName(continuation: BaseContinuationImpl): String? {
        val methods = cachedMethods ?: loadMethods(continuation)
        // Identity check against the shared fallback, whose methods are all null.
        if (methods == FALLBACK) return null // Return null if reflection methods couldn't be loaded

        val baseContinuationImplClazz = continuation.javaClass
        // getModule is called on the continuation's class, not on the instance.
        val module = methods.getModuleMethod?.invoke(baseContinuationImplClazz) ?: return null
        // An unnamed module has no descriptor, so the result is null.
        val moduleDescriptor = methods.getDescriptorMethod?.invoke(module) ?: return null
        return methods.moduleNameMethod?.invoke(moduleDescriptor) as? String
    }
}
