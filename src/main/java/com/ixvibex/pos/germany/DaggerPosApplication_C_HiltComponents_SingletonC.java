/*
 * Builds the tree of Hilt components: Builder makes the singleton component, which hands out
 * builders for activity-retained and service components. An activity-retained component builds
 * activity components, and these build fragment, view and view-model components; fragments in turn
 * build view-with-fragment components. Each child keeps references to all its ancestors, so
 * injections can reach singleton bindings. Only the singleton and activity-retained levels hold
 * state, as memoized providers created in their initialize methods and chosen by an integer id.
 * Member injection goes through MembersInjector helpers; some injection methods have empty bodies.
 */
package com.ixvibex.pos.germany;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.ixvibex.pos.Main;
import com.ixvibex.pos.Main_F;
import com.ixvibex.pos.Main_MembersInjector;
import com.ixvibex.pos.admin.configs.ConfigsListActivity;
import com.ixvibex.pos.admin.configs.SoftwareSettingsFragment;
import com.ixvibex.pos.admin.configs.SoftwareSettingsFragment_MembersInjector;
import com.ixvibex.pos.admin.pricelist.ListinoMain;
import com.ixvibex.pos.data.UpdateDevices_Factory;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.frontend.PosMainPage_MembersInjector;
import com.ixvibex.pos.frontend.keypadconfigurable.KeyboardManager;
import com.pellevel.commons.ApplicationModule;
import com.pellevel.commons.ApplicationModule_ProvideSimplePrefSaveFactory;
import com.pellevel.commons.persistence.SimpleSavePref;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * The singleton component of the German app and its children, as Dagger builds them from
 * PosApplication_C_HiltComponents: SimpleSavePref is one per application, UpdateDevices and
 * KeyboardManager are new for each injection.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerPosApplication_C_HiltComponents_SingletonC {
  // No instances are made; the only entry point is builder().
  private DaggerPosApplication_C_HiltComponents_SingletonC() {
  }

  public static Builder builder() {
    return new Builder();
  }

  // Collects the two modules the singleton component needs; each setter rejects null at once
  // rather than at build time.
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private ApplicationModule applicationModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // checkNotNull throws NullPointerException here, so a null module is never stored.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * Fails with IllegalStateException when no ApplicationContextModule was given;
     * ApplicationModule is optional.
     */
    public PosApplication_C_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      if (applicationModule == null) {
        // A missing ApplicationModule is filled with a no-argument instance, so build never fails
        // on it.
        this.applicationModule = new ApplicationModule();
      }
      return new SingletonCImpl(applicationContextModule, applicationModule);
    }
  }

  // Needs no input; each build call makes a new, independent retained component over the same
  // singleton.
  private static final class ActivityRetainedCBuilder implements PosApplication_C_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public PosApplication_C_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl(singletonCImpl);
    }
  }

  // The activity must be set before build, or build throws IllegalStateException.
  private static final class ActivityCBuilder implements PosApplication_C_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public PosApplication_C_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // The activity is checked here and passed on, but ActivityCImpl keeps only the two parent
      // components.
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Carries the three ancestor components down to the fragment level; the fragment itself is
  // required.
  private static final class FragmentCBuilder implements PosApplication_C_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public PosApplication_C_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Built from a fragment component, so it holds all four ancestors; the view is required before
  // build.
  private static final class ViewWithFragmentCBuilder implements PosApplication_C_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public PosApplication_C_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Like the fragment builder, but the view hangs directly off an activity with no fragment in
  // between.
  private static final class ViewCBuilder implements PosApplication_C_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public PosApplication_C_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Both the SavedStateHandle and the ViewModelLifecycle must be supplied, each checked for null
  // on set and again in build.
  private static final class ViewModelCBuilder implements PosApplication_C_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public PosApplication_C_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  private static final class ServiceCBuilder implements PosApplication_C_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public PosApplication_C_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Holds its ancestors only; it declares no injection methods, so building one injects nothing.
  private static final class ViewWithFragmentCImpl extends PosApplication_C_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }
  }

  // Fragment-level component; its only injection target here is SoftwareSettingsFragment.
  private static final class FragmentCImpl extends PosApplication_C_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Points at itself so viewWithFragmentComponentBuilder can hand this fragment component to
     * child builders.
     */
    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public void injectSoftwareSettingsFragment(SoftwareSettingsFragment softwareSettingsFragment) {
      injectSoftwareSettingsFragment2(softwareSettingsFragment);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Fragments use the enclosing activity's factory setup, so fragment and activity see the
      // same view-model keys.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    private SoftwareSettingsFragment injectSoftwareSettingsFragment2(
        SoftwareSettingsFragment instance) {
      // A new UpdateDevices is built on every injection, so two fragments never share one.
      SoftwareSettingsFragment_MembersInjector.injectUpdateDevicesInstance(instance, UpdateDevices_Factory.newInstance());
      return instance;
    }
  }

  // View-level component with no injection methods; it only keeps its ancestors.
  private static final class ViewCImpl extends PosApplication_C_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  // Activity-level component; injects Main, Main_F and PosMainPage, and builds fragment, view and
  // view-model components.
  private static final class ActivityCImpl extends PosApplication_C_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public void injectMain_F(Main_F main_F) {
      injectMain_F2(main_F);
    }

    @Override
    public void injectMain(Main activity) {
      injectMain2(activity);
    }

    /**
     * Empty body: this component supplies nothing to this activity.
     */
    @Override
    public void injectConfigsListActivity(ConfigsListActivity configsListActivity) {
    }

    /**
     * Empty body, as for ConfigsListActivity.
     */
    @Override
    public void injectListinoMain(ListinoMain listinoMain) {
    }

    @Override
    public void injectPosMainPage(PosMainPage PosMainPage) {
      injectPosMainPage2(PosMainPage);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // A new factory is built on each call, pairing the empty key set with a view-model builder
      // bound to this activity's retained component.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Set<String> getViewModelKeys() {
      // An empty set means no view model is marked for Hilt injection.
      return ImmutableSet.<String>of();
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Main_F is filled through Main_MembersInjector, so it receives the same two fields as Main.
     */
    private Main_F injectMain_F2(Main_F instance) {
      // The provider is memoized, so the first injection creates the SimpleSavePref and every
      // later one gets that instance.
      Main_MembersInjector.injectSimpleSavePref(instance, singletonCImpl.provideSimplePrefSaveProvider.get());
      Main_MembersInjector.injectUpdateDevicesInstance(instance, UpdateDevices_Factory.newInstance());
      return instance;
    }

    private Main injectMain2(Main instance) {
      Main_MembersInjector.injectSimpleSavePref(instance, singletonCImpl.provideSimplePrefSaveProvider.get());
      Main_MembersInjector.injectUpdateDevicesInstance(instance, UpdateDevices_Factory.newInstance());
      return instance;
    }

    private PosMainPage injectPosMainPage2(PosMainPage instance) {
      PosMainPage_MembersInjector.injectSimpleSavePref(instance, singletonCImpl.provideSimplePrefSaveProvider.get());
      // KeyboardManager is made with its no-argument constructor here, not through a provider.
      PosMainPage_MembersInjector.injectKeyboardManager(instance, new KeyboardManager());
      return instance;
    }
  }

  // View-model component; nothing in it is injected and its map of view models is empty.
  private static final class ViewModelCImpl extends PosApplication_C_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // With an empty map, no view model can be looked up through Hilt.
      return ImmutableMap.<String, Provider<ViewModel>>of();
    }
  }

  // Outlives configuration changes of its activities; holds the one memoized
  // ActivityRetainedLifecycle they share.
  private static final class ActivityRetainedCImpl extends PosApplication_C_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;

      // initialize must run in the constructor: getActivityRetainedLifecycle reads the provider it
      // sets and would hit a null field otherwise.
      initialize();

    }

    private void initialize() {
      // DoubleCheck memoizes, so each retained component creates one lifecycle on first use and
      // returns it on every later call.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * One provider class serves every binding of this component; the id chooses which factory get
     * calls.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @Override
      public T get() {
        // Only id 0 is defined, matching the single provider created in initialize.
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Any other id is a wiring error and stops with AssertionError instead of returning
          // null.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Service-level component; it keeps the singleton only and injects nothing into the service it
  // is built for.
  private static final class ServiceCImpl extends PosApplication_C_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;
    }
  }

  // Root of the tree; holds both modules for the lifetime of the component and the memoized
  // SimpleSavePref provider.
  private static final class SingletonCImpl extends PosApplication_C_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    private final ApplicationModule applicationModule;

    private final SingletonCImpl singletonCImpl = this;

    private Provider<SimpleSavePref> provideSimplePrefSaveProvider;

    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam,
        ApplicationModule applicationModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      this.applicationModule = applicationModuleParam;
      // Runs last, once both modules are assigned, because the provider created there reads them
      // when first used.
      initialize(applicationContextModuleParam, applicationModuleParam);

    }

    private void initialize(final ApplicationContextModule applicationContextModuleParam,
        final ApplicationModule applicationModuleParam) {
      // Wrapping in DoubleCheck makes SimpleSavePref created at most once per SingletonCImpl, on
      // the first get call.
      this.provideSimplePrefSaveProvider = DoubleCheck.provider(new SwitchingProvider<SimpleSavePref>(singletonCImpl, 0));
    }

    /**
     * Empty body: the application object receives no injected fields.
     */
    @Override
    public void injectPosApplication_C(PosApplication_C posApplication_C) {
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // An empty set: no module contributes to this multibinding.
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call returns a new builder; sharing comes only through the singleton reference it
      // carries.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Same id-switching scheme as the retained component's provider, but bound only to the
     * singleton.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @Override
      public T get() {
        switch (id) {
          case 0: // com.pellevel.commons.persistence.SimpleSavePref
          // First gets the application context from ApplicationContextModule, then hands it with
          // ApplicationModule to the SimpleSavePref factory; the memoizing wrapper makes this run
          // at most once.
          return (T) ApplicationModule_ProvideSimplePrefSaveFactory.provideSimplePrefSave(singletonCImpl.applicationModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Any id other than 0 throws AssertionError.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
