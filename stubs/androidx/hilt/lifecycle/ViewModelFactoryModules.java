/*
 * Stand-in for androidx.hilt:hilt-lifecycle-viewmodel's ViewModelFactoryModules (a Google-only
 * alpha, not served by Maven Central): the two Dagger modules that the generated Hilt components
 * name. The ViewModel factories themselves come from dagger.hilt.android.internal.lifecycle
 * (hilt-android), so the modules bind nothing.
 */
package androidx.hilt.lifecycle;

import dagger.Module;

public final class ViewModelFactoryModules {

    private ViewModelFactoryModules() {
    }

    @Module
    public abstract static class ActivityModule {
        private ActivityModule() {
        }
    }

    @Module
    public abstract static class FragmentModule {
        private FragmentModule() {
        }
    }
}
