/*
 * Declares the Dagger component tree Hilt uses for this application. SingletonC is the root, with
 * ActivityRetainedC and ServiceC below it. ActivityC and ViewModelC sit under ActivityRetainedC,
 * FragmentC and ViewC sit under ActivityC, and ViewWithFragmentC sits under FragmentC. Each parent
 * reaches a child through a small module that names the child as a subcomponent and binds the
 * child's Builder to the matching Hilt builder interface. Hilt's component managers then obtain
 * those builders through the entry-point interfaces each parent implements. Dagger generates the
 * concrete classes behind these abstract declarations.
 */
package com.ixvibex.pos.germany;

import androidx.hilt.lifecycle.ViewModelFactoryModules;

import com.ixvibex.pos.Main_F_GeneratedInjector;
import com.ixvibex.pos.Main_GeneratedInjector;
import com.ixvibex.pos.admin.configs.ConfigsListActivity_GeneratedInjector;
import com.ixvibex.pos.admin.configs.SoftwareSettingsFragment_GeneratedInjector;
import com.ixvibex.pos.admin.pricelist.ListinoMain_GeneratedInjector;
import com.ixvibex.pos.frontend.PosMainPage_GeneratedInjector;
import com.pellevel.commons.ApplicationModule;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * A class containing the Hilt Components for the project.
 */
public final class PosApplication_C_HiltComponents {
  /**
   * The private constructor keeps the outer class a pure namespace for the nested components and
   * modules.
   */
  private PosApplication_C_HiltComponents() {  }

  /**
   * Leaf of the tree for views inside a fragment. It has no modules, no children and no injectors,
   * and FragmentC creates it through ViewWithFragmentCBuilderModule.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {

    /**
     * Dagger implements this builder, and the module below binds it to Hilt's generic
     * ViewWithFragmentComponentBuilder; every Builder in this class follows the same pattern.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Fragment scope under ActivityC. SoftwareSettingsFragment is the only fragment injector
   * implemented here, so other fragments get no injection from this component. The
   * ViewWithFragment entry point is how Hilt reaches the child builder.
   */
  @Subcomponent(modules = {
      ViewWithFragmentCBuilderModule.class,
      ViewModelFactoryModules.FragmentModule.class
  })
  public abstract static class FragmentC implements SoftwareSettingsFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {

    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * View scope under ActivityC. With no modules and no injectors, it adds no bindings of its own.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {

    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * ViewModel scope created from ActivityRetainedC, so it follows the retained lifetime rather
   * than ActivityC's. HiltViewModelFactory reads its ViewModel bindings through
   * ViewModelFactoriesEntryPoint.
   */
  @Subcomponent(modules = HiltWrapper_HiltViewModelFactory_ViewModelModule.class)
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {

    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Activity scope. Implementing an activity's GeneratedInjector is what lets that activity be
   * injected. An activity not listed among these interfaces gets no injection from this component.
   */
  @Subcomponent(modules = {
      HiltWrapper_ActivityModule.class,
      HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
      FragmentCBuilderModule.class,
      ViewCBuilderModule.class,
      ViewModelFactoryModules.ActivityModule.class
  })
  public abstract static class ActivityC implements Main_F_GeneratedInjector, Main_GeneratedInjector,
      ConfigsListActivity_GeneratedInjector, ListinoMain_GeneratedInjector,
      PosMainPage_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {

    // Bound to ActivityComponentBuilder by ActivityCBuilderModule, which ActivityRetainedC
    // installs.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Middle layer between the root and each activity. Its lifecycle module and
   * ActivityRetainedLifecycleEntryPoint expose the retained lifecycle, and its two builder modules
   * make ActivityC and ViewModelC its children.
   */
  @Subcomponent(modules = {
      HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
      ActivityCBuilderModule.class,
      ViewModelCBuilderModule.class
  })
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {

    // Bound to ActivityRetainedComponentBuilder by a module installed in SingletonC, which is the
    // only route from the root down to activity scopes.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Service scope directly under the root. It implements no service GeneratedInjector, so it
   * declares no service injection.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {

    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Root component, held as a singleton for the whole process. ApplicationModule adds bindings
   * from com.pellevel.commons next to the Hilt internal modules. A binding missing from these
   * modules is missing for every child component as well.
   */
  @Component(modules = {
      ApplicationContextModule.class,
      ApplicationModule.class,
      HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
      ActivityRetainedCBuilderModule.class,
      ServiceCBuilderModule.class
  })
  @Singleton
  public abstract static class SingletonC implements PosApplication_C_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent,
      GeneratedComponent {
  }

  @Module(subcomponents = ViewWithFragmentC.class)
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, which makes FragmentC a child of the activity scope.
   */
  @Module(subcomponents = FragmentC.class)
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Also installed in ActivityC, next to FragmentCBuilderModule.
   */
  @Module(subcomponents = ViewC.class)
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, not ActivityC, which places ViewModels under the retained
   * scope.
   */
  @Module(subcomponents = ViewModelC.class)
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, giving each retained scope its activity children.
   */
  @Module(subcomponents = ActivityC.class)
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in SingletonC, so the root creates ActivityRetainedC.
   */
  @Module(subcomponents = ActivityRetainedC.class)
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC, so ServiceC is a direct child of the root.
   */
  @Module(subcomponents = ServiceC.class)
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
