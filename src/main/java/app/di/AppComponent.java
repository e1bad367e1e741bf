/*
 * Builds the app's object graph. Each shared service is a memoized Provider field whose lambda
 * calls other providers or accessors, so a service and its dependencies are created on the first
 * get(), in the order that use demands rather than in field order. The public accessors return
 * those same instances. Workers and view models are not memoized: workerFactories and
 * viewModelProviders map worker class names and view-model classes to lambdas that build a new
 * object from the singletons. The inner components answer Hilt's retained, activity, fragment,
 * service and view-model entry points and hand field injection back to the inject methods of the
 * outer class.
 */
package app.di;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.ListenableWorker;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import api.AuthApi;
import api.DeviceApi;
import api.ItineraryApi;
import api.MessagingApi;
import api.TripApi;
import api.WeatherApi;
import app.background.ReferenceCodeStore;
import app.database.migrations.ItineraryDatabase;
import app.di2.AlarmManagerModule;
import app.di2.ContextSettingsModule;
import app.di2.DatabaseModule;
import app.di2.ItineraryInjector;
import app.di2.ArrayListModule;
import app.di2.ConfigModule;
import app.di2.ConfigWithSessionModule;
import app.di2.GsonInstanceModule;
import app.di2.GsonModule;
import app.di2.ItineraryModule;
import app.di2.ListModule;
import app.di2.LocalStoreModule;
import app.di2.MapSettingsModule;
import app.di2.NotificationManagerModule;
import app.di2.PlanModule;
import app.di2.PreferencesModule;
import app.di2.PreferencesModule2;
import app.di2.PreferencesModule3;
import app.di2.PreferencesModule4;
import app.di2.PreferencesModule5;
import app.di2.PreferencesModule6;
import app.di2.PreferencesModule7;
import app.di2.PreferencesModule8;
import app.di2.RouteModule;
import app.di2.RouteSettingsModule;
import app.di2.SessionFromListModule;
import app.di2.SessionListModule;
import app.di2.SessionModule;
import app.di2.TripModule;
import app.itinerary.ZoneProvider;
import app.itinerary.task.ItineraryTaskManager;
import app.prefs.ApiKeyStore;
import app.prefs.OnboardingStore;
import app.storage.AppDirectories;
import app.storage.CacheCleaner;
import app.utils.SchedulerProvider;
import base.BaseActivity;
import base.BaseActivityInjector;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import galsatia.pgs.com.galsatia.components.base.app.BaseApp;
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase;
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder;
import galsatia.pgs.com.galsatia.helpers.ItineraryHelper;
import injection.AnalyticsLogger;
import midedex.ItineraryHelperInjector;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The app-wide component (hand-written form of Hilt's generated SingletonC and its subcomponents):
 * owns the singletons, built through the app/di2 modules, and injects the application, the
 * activities, fragments, services, workers and view models.
 */
public final class AppComponent implements GeneratedComponent, BaseAppInjector, ItineraryInjector,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint {

    /**
     * The single context every context() call returns; the application, a worker's own ctx aside,
     * is the only context any singleton here receives.
     */
    private final Context context;

    /**
     * Takes the application context. Passing an activity here would hand that activity to every
     * singleton built with context(), the databases, directories, schedulers and Mapbox managers
     * included.
     */
    public AppComponent(Context applicationContext) {
        // Runs after all field initializers, but those only create providers and call no get(), so
        // every lambda that later calls context() sees this value.
        this.context = applicationContext;
    }

    // region singletons
    private final Provider<SharedPreferences> securePreferences = DoubleCheck.provider(() -> PreferencesModule.provideSecurePreferences(context()));
    /**
     * DoubleCheck runs each lambda at most once, under a lock on first use, so even with many
     * threads calling get() together each field yields one instance. A cycle among these lambdas
     * would not show up until that first get(), where it would recurse. appPreferences backs both
     * OnboardingStore and ReferenceCodeStore, so the two share one SharedPreferences instance.
     */
    private final Provider<SharedPreferences> appPreferences = DoubleCheck.provider(() -> PreferencesModule2.provideAppPreferences(context()));
    /**
     * In this component only AppDataResetter receives defaultPreferences, and it receives seven of
     * the eight preference sets, all but securePreferences.
     */
    private final Provider<SharedPreferences> defaultPreferences = DoubleCheck.provider(() -> PreferencesModule3.provideDefaultPreferences(context()));
    /**
     * Read by the request interceptors, ReferenceHistoryService, ItineraryHelper and
     * AppDataResetter, all sharing this one instance.
     */
    private final Provider<SharedPreferences> devicePreferences = DoubleCheck.provider(() -> PreferencesModule4.provideDevicePreferences(context()));
    /**
     * Passed only to ItineraryTaskManager and AppDataResetter.
     */
    private final Provider<SharedPreferences> downloadPreferences = DoubleCheck.provider(() -> PreferencesModule5.provideDownloadPreferences(context()));
    /**
     * Shared by ItineraryHolder, ItineraryHelper and AppDataResetter.
     */
    private final Provider<SharedPreferences> itineraryPreferences = DoubleCheck.provider(() -> PreferencesModule6.provideItineraryPreferences(context()));
    /**
     * Used in this component only by AppDataResetter.
     */
    private final Provider<SharedPreferences> poiIconPreferences = DoubleCheck.provider(() -> PreferencesModule7.providePoiIconPreferences(context()));
    /**
     * Backs the shared PreferenceStore, the separate PreferenceStore MapViewModel builds,
     * ItineraryHelper and AppDataResetter.
     */
    private final Provider<SharedPreferences> settingsPreferences = DoubleCheck.provider(() -> PreferencesModule8.provideSettingsPreferences(context()));
    /**
     * Built over securePreferences; the interceptor list, ItinerarySync and AppDataResetter all
     * receive this one instance.
     */
    private final Provider<ApiKeyStore> apiKeyStore = DoubleCheck.provider(() -> new ApiKeyStore(securePreferences.get()));
    /**
     * Feeds AppVersionTracker, the home repository, RemoteRepository and BaseApp's sharedPrefs
     * field, all with the same instance.
     */
    private final Provider<OnboardingStore> onboardingStore = DoubleCheck.provider(() -> new OnboardingStore(appPreferences.get()));
    /**
     * One ReferenceCodeStore over appPreferences, shared by the sync, removal, restore and login
     * singletons, two workers, the FCM listener and NotificationActivity.
     */
    private final Provider<ReferenceCodeStore> referenceCodeStore = DoubleCheck.provider(() -> new ReferenceCodeStore(appPreferences.get()));
    /**
     * The system NotificationManager, fetched once and reused by AlarmScheduler,
     * SystemNotificationHelper, the offline map downloader, AppDataResetter and BaseApp.
     */
    private final Provider<NotificationManager> notificationManager = DoubleCheck.provider(() -> NotificationManagerModule.provideNotificationManager(context()));
    /**
     * Reached in this component only through alarmManager() inside AlarmScheduler's provider.
     */
    private final Provider<AlarmManager> alarmManager = DoubleCheck.provider(() -> AlarmManagerModule.provideAlarmManager(context()));
    /**
     * One LocalBroadcastManager shared by ItineraryTaskManager, the restorer, the home repository,
     * ItineraryHelper, the daily fragment and the directory details view model, so a broadcast
     * sent by one reaches receivers registered by another.
     */
    private final Provider<LocalBroadcastManager> localBroadcastManager = DoubleCheck.provider(() -> LocalStoreModule.provideLocalStore(context()));
    /**
     * Needs no inputs; ItineraryHolder and the view models share this one instance.
     */
    private final Provider<SchedulerProvider> schedulerProvider = DoubleCheck.provider(SchedulerProvider::new);
    /**
     * The base Gson used by Retrofit, ItineraryTaskManager, PreferenceStore, LocalJsonProvider and
     * ItineraryHelper.
     */
    private final Provider<Gson> gson = DoubleCheck.provider(GsonModule::provideGson);
    /**
     * Built from the base gson instance, so its first get() also builds gson; DailyRepository,
     * WeatherRepository and WeatherWorker use this one rather than gson.
     */
    private final Provider<Gson> nullSerializingGson = DoubleCheck.provider(() -> GsonInstanceModule.provideGsonInstance(gson.get()));
    /**
     * Interceptors for the base client, built from the API key store, devicePreferences and a
     * fresh ZoneProvider; the other clients below are built from the client that carries them.
     */
    @SuppressWarnings("unchecked")
    private final Provider<ArrayList<Interceptor>> interceptors = DoubleCheck.provider(() -> ListModule.provideInterceptors(context(), apiKeyStore.get(), devicePreferences.get(), new ZoneProvider()));
    /**
     * A second, separate list that only the download client's module receives.
     */
    @SuppressWarnings("unchecked")
    private final Provider<ArrayList<Interceptor>> loggingInterceptors = DoubleCheck.provider(ArrayListModule::provideArrayList);
    /**
     * The base client: shortTimeoutOkHttpClient and downloadOkHttpClient are both built from this
     * instance, and authApi, itineraryApi, retrofit and rootUrlRetrofit use it directly.
     */
    private final Provider<OkHttpClient> okHttpClient = DoubleCheck.provider(() -> SessionFromListModule.provideSessionFromList(interceptors.get()));
    /**
     * Built from the base client; tripApi, AssetFileManager and AppDataResetter use it.
     */
    private final Provider<OkHttpClient> shortTimeoutOkHttpClient = DoubleCheck.provider(() -> SessionModule.provideSession(okHttpClient.get()));
    /**
     * Built from the base client plus loggingInterceptors; every asset download worker,
     * AssetFileManager and AppDataResetter use it.
     */
    private final Provider<OkHttpClient> downloadOkHttpClient = DoubleCheck.provider(() -> SessionListModule.provideSessionWithTimeoutsAndInterceptors(okHttpClient.get(), loggingInterceptors.get()));
    /**
     * Pairs the base client with the base gson; authApi, tripApi, itineraryApi and weatherApi are
     * built on it, and rootUrlRetrofit is derived from it.
     */
    private final Provider<Retrofit> retrofit = DoubleCheck.provider(() -> ConfigModule.provideConfig(okHttpClient.get(), gson.get()));
    /**
     * Derived from retrofit with the base client; only messagingApi and deviceApi are built on it,
     * so changing its setup affects just those two.
     */
    private final Provider<Retrofit> rootUrlRetrofit = DoubleCheck.provider(() -> ConfigWithSessionModule.provideConfigWithSession(retrofit.get(), okHttpClient.get()));
    /**
     * In this component the only user is the AuthService that authRepository builds around it.
     */
    private final Provider<AuthApi> authApi = DoubleCheck.provider(() -> RouteModule.provideRoute(retrofit.get(), okHttpClient.get()));
    /**
     * The only API here built with the short-timeout client; the itinerary repositories, client
     * sync, reference history, journal sync and the flights refresh worker call it.
     */
    private final Provider<TripApi> tripApi = DoubleCheck.provider(() -> RouteSettingsModule.provideRouteSettings(retrofit.get(), shortTimeoutOkHttpClient.get()));
    /**
     * Used in this component only by LoginFormService.
     */
    private final Provider<ItineraryApi> itineraryApi = DoubleCheck.provider(() -> TripModule.provideTrip(okHttpClient.get(), retrofit.get()));
    /**
     * Used in this component only by the itinerary repository.
     */
    private final Provider<MessagingApi> messagingApi = DoubleCheck.provider(() -> ItineraryModule.provideItinerary(rootUrlRetrofit.get()));
    /**
     * AnalyticsLogger receives this provider itself, while ItineraryHelper receives the built
     * instance; both end up with the same object.
     */
    private final Provider<DeviceApi> deviceApi = DoubleCheck.provider(() -> PlanModule.providePlan(rootUrlRetrofit.get()));
    /**
     * Used in this component only by WeatherWorker.
     */
    private final Provider<WeatherApi> weatherApi = DoubleCheck.provider(() -> MapSettingsModule.provideMapSettings(retrofit.get()));
    /**
     * The main database object, shared by nearly every repository, worker and several view models
     * and screens.
     */
    private final Provider<GalsatiaDatabase> galsatiaDatabase = DoubleCheck.provider(() -> DatabaseModule.provideDatabase(context()));
    /**
     * A second database object; in this component only ItineraryRestorer receives it.
     */
    private final Provider<ItineraryDatabase> itineraryDatabase = DoubleCheck.provider(() -> ContextSettingsModule.provideContextSettings(context()));
    /**
     * Feeds only CacheCleaner.
     */
    private final Provider<AppDirectories> appDirectories = DoubleCheck.provider(() -> new AppDirectories(context()));
    /**
     * Shared by the task manager, asset, content and removal singletons, AppDataResetter,
     * MapViewModel and the daily fragment.
     */
    private final Provider<CacheCleaner> cacheCleaner = DoubleCheck.provider(() -> new CacheCleaner(appDirectories.get()));
    /**
     * Needs downloadPreferences, gson, the broadcast manager and the cache cleaner; most syncing,
     * download and screen code here depends on this one instance.
     */
    private final Provider<ItineraryTaskManager> itineraryTaskManager = DoubleCheck.provider(() -> new ItineraryTaskManager(downloadPreferences.get(), gson.get(), localBroadcastManager.get(), cacheCleaner.get()));
    /**
     * Built from the scheduler, itineraryPreferences, the task manager and the database;
     * AnalyticsLogger receives its provider rather than the instance.
     */
    private final Provider<ItineraryHolder> itineraryHolder = DoubleCheck.provider(() -> new ItineraryHolder(schedulerProvider.get(), itineraryPreferences.get(), itineraryTaskManager.get(), galsatiaDatabase.get()));
    /**
     * Receives the itineraryHolder, deviceApi and galsatiaDatabase providers, not their instances,
     * so building the logger builds none of them; it gets the same singletons whenever it calls
     * get() on them.
     */
    private final Provider<AnalyticsLogger> analyticsLogger = DoubleCheck.provider(() -> new AnalyticsLogger(context(), itineraryHolder, deviceApi, galsatiaDatabase));
    // singletons: domain
    private final Provider<app.login.LoginFormService> loginFormService = DoubleCheck.provider(() -> new app.login.LoginFormService(itineraryApi.get()));
    /**
     * Holds both the short-timeout and the download client; every asset download worker shares
     * this one instance.
     */
    private final Provider<app.itinerary4.AssetFileManager> assetFileManager = DoubleCheck.provider(() -> new app.itinerary4.AssetFileManager(context(), galsatiaDatabase.get(), cacheCleaner.get(), shortTimeoutOkHttpClient.get(), downloadOkHttpClient.get()));
    /**
     * Uses nullSerializingGson rather than the base gson, alongside the task manager and
     * AssetFileManager.
     */
    private final Provider<app.itinerary4.DailyRepository> dailyRepository = DoubleCheck.provider(() -> new app.itinerary4.DailyRepository(galsatiaDatabase.get(), itineraryTaskManager.get(), nullSerializingGson.get(), assetFileManager.get()));
    /**
     * The widest constructor here: it pulls in the sync, content, scheduling, inspiration and
     * alarm singletons through their accessors, so its first get() builds a large part of the
     * graph at once.
     */
    private final Provider<galsatia.pgs.com.galsatia.rx.observables.ItineraryObservables> itineraryObservables = DoubleCheck.provider(() -> new galsatia.pgs.com.galsatia.rx.observables.ItineraryObservables(galsatiaDatabase.get(), itineraryHolder.get(), itineraryTaskManager.get(), loginFormService.get(), dailyRepository.get(), assetFileManager.get(), documentSync(), itineraryContent(), itinerarySyncer(), notificationSync(), itineraryRefreshScheduler(), itineraryClientSync(), inspirationRepository(), alarmScheduler()));
    /**
     * Needs only the database; the content, sync and home repositories and ItineraryRefreshService
     * share it.
     */
    private final Provider<app.documents.CardRepository> cardRepository = DoubleCheck.provider(() -> new app.documents.CardRepository(galsatiaDatabase.get()));
    /**
     * Receives a fresh Clock and LogUtilsProvider; those two are never memoized, so each consumer
     * here builds its own.
     */
    private final Provider<app.itinerary4.InspirationRepository> inspirationRepository = DoubleCheck.provider(() -> new app.itinerary4.InspirationRepository(galsatiaDatabase.get(), cacheCleaner.get(), new app.documents.Clock(), assetFileManager.get(), new logging.LogUtilsProvider()));
    /**
     * The shared PreferenceStore; MapViewModel builds a separate one over the same
     * settingsPreferences and gson.
     */
    private final Provider<app.prefs.PreferenceStore> preferenceStore = DoubleCheck.provider(() -> new app.prefs.PreferenceStore(settingsPreferences.get(), gson.get()));
    /**
     * Fields declared further down, such as itinerarySync and referenceHistoryService, are reached
     * through accessor methods: Java rejects reading a later field by its bare name inside an
     * initializer, and a method call inside the lambda runs only at get() time.
     */
    private final Provider<app.itinerary.ItineraryRepository> itineraryRepository = DoubleCheck.provider(() -> new app.itinerary.ItineraryRepository(galsatiaDatabase.get(), tripApi.get(), messagingApi.get(), new app.documents.Clock(), preferenceStore.get(), itineraryHolder.get(), analyticsLogger.get(), itineraryObservables.get(), itinerarySync(), referenceCodeStore(), referenceHistoryService(), itineraryTaskManager()));
    /**
     * Combines the database, devicePreferences, tripApi and the analytics logger; the itinerary
     * and reference repositories, the remover, a worker and NotificationActivity share it.
     */
    private final Provider<galsatia.pgs.com.galsatia.components.services.ReferenceHistoryService> referenceHistoryService = DoubleCheck.provider(() -> new galsatia.pgs.com.galsatia.components.services.ReferenceHistoryService(galsatiaDatabase.get(), devicePreferences.get(), tripApi.get(), analyticsLogger.get()));
    /**
     * Shared by the sync, refresh, removal and reset singletons, several workers and view models,
     * the FCM listener and the weather and flights screens.
     */
    private final Provider<galsatia.pgs.com.galsatia.components.services.ItineraryWorkScheduler> itineraryWorkScheduler = DoubleCheck.provider(() -> new galsatia.pgs.com.galsatia.components.services.ItineraryWorkScheduler(context(), itineraryTaskManager.get()));
    /**
     * Reads with the base gson over the app context; ItinerarySync, the reference repository and
     * LoginViewModel use it.
     */
    private final Provider<app.localjson.LocalJsonProvider> localJsonProvider = DoubleCheck.provider(() -> new app.localjson.LocalJsonProvider(context(), gson.get()));
    /**
     * Shared by the directory, voucher and daily-activity workers and view models,
     * SingleAssetWorker, the deleter and itineraryObservables.
     */
    private final Provider<app.itinerary.ItineraryContent> itineraryContent = DoubleCheck.provider(() -> new app.itinerary.ItineraryContent(galsatiaDatabase.get(), cacheCleaner.get(), analyticsLogger.get(), cardRepository.get()));
    /**
     * Needs the work scheduler, task manager, database and AssetFileManager; the deleter and
     * itineraryObservables use it.
     */
    private final Provider<app.itinerary4.ItinerarySyncer> itinerarySyncer = DoubleCheck.provider(() -> new app.itinerary4.ItinerarySyncer(itineraryWorkScheduler.get(), itineraryTaskManager.get(), galsatiaDatabase.get(), assetFileManager.get()));
    /**
     * Built from the database, content and syncer; the remover receives this one instance.
     */
    private final Provider<app.itinerary4.ItineraryDeleter> itineraryDeleter = DoubleCheck.provider(() -> new app.itinerary4.ItineraryDeleter(galsatiaDatabase.get(), itineraryContent.get(), itinerarySyncer.get()));
    /**
     * Builds its own InspirationObservables and ZoneProvider rather than shared ones;
     * alarmScheduler and offlineMapsManager come through accessors because their fields are
     * declared further down.
     */
    private final Provider<app.itinerary4.ItineraryRemover> itineraryRemover = DoubleCheck.provider(() -> new app.itinerary4.ItineraryRemover(itineraryWorkScheduler.get(), alarmScheduler(), new app.itinerary4.InspirationObservables(galsatiaDatabase.get()), itineraryHolder.get(), itineraryTaskManager.get(), galsatiaDatabase.get(), cacheCleaner.get(), referenceCodeStore.get(), referenceHistoryService.get(), itineraryDeleter.get(), new app.itinerary.ZoneProvider(), offlineMapsManager(), itineraryDeleter.get()));
    /**
     * Depends on itineraryRemover, so its first get() also builds the remover and what it needs,
     * the offline maps manager and alarm scheduler among them.
     */
    private final Provider<app.itinerary.ItinerarySync> itinerarySync = DoubleCheck.provider(() -> new app.itinerary.ItinerarySync(galsatiaDatabase.get(), localJsonProvider.get(), apiKeyStore.get(), itineraryRemover.get(), new logging.LogUtilsProvider(), itineraryHolder.get(), new app.itinerary.ZoneProvider(), cardRepository.get(), referenceCodeStore.get()));
    /**
     * Takes nearly every stateful singleton: the three HTTP clients, seven preference sets, the
     * API key and reference code stores, the task manager, alarm scheduler, notification manager
     * and offline maps manager, plus Dispatchers.IO.
     */
    private final Provider<app.itinerary4.AppDataResetter> appDataResetter = DoubleCheck.provider(() -> new app.itinerary4.AppDataResetter(itineraryWorkScheduler.get(), itineraryHolder.get(), galsatiaDatabase.get(), cacheCleaner.get(), referenceCodeStore.get(), kotlinx.coroutines.Dispatchers.getIO(), apiKeyStore.get(), itineraryTaskManager.get(), alarmScheduler(), notificationManager.get(), downloadOkHttpClient.get(), shortTimeoutOkHttpClient.get(), shortTimeoutOkHttpClient.get(), okHttpClient.get(), defaultPreferences.get(), appPreferences.get(), devicePreferences.get(), settingsPreferences.get(), downloadPreferences.get(), itineraryPreferences.get(), poiIconPreferences.get(), offlineMapsManager(), new logging.LogUtilsProvider()));
    /**
     * Builds its AuthService over authApi inline, so no other object in this component holds that
     * service.
     */
    private final Provider<app.itinerary.AuthRepository> authRepository = DoubleCheck.provider(() -> new app.itinerary.AuthRepository(new app.login.AuthService(authApi.get()), itinerarySync.get(), appDataResetter.get(), kotlinx.coroutines.Dispatchers.getIO()));
    /**
     * Depends on authRepository, itinerarySync, itineraryRemover and appDataResetter, so its first
     * get() can build most of the login and sync graph.
     */
    private final Provider<app.itinerary.ReferenceRepository> referenceRepository = DoubleCheck.provider(() -> new app.itinerary.ReferenceRepository(galsatiaDatabase.get(), loginFormService.get(), itineraryObservables.get(), itineraryHolder.get(), referenceCodeStore.get(), referenceHistoryService.get(), alarmScheduler(), analyticsLogger.get(), context(), localJsonProvider.get(), itineraryRemover.get(), itinerarySync.get(), authRepository.get(), new logging.LogUtilsProvider(), kotlinx.coroutines.Dispatchers.getIO(), appDataResetter.get()));
    /**
     * Combines the reference and auth repositories; DownloadItineraryWorker is its only user here.
     */
    private final Provider<app.auth.LoginAuthenticator> loginAuthenticator = DoubleCheck.provider(() -> new app.auth.LoginAuthenticator(referenceRepository.get(), authRepository.get()));
    /**
     * The only consumer of itineraryDatabase in this component; StartViewModel receives it.
     */
    private final Provider<app.itinerary.ItineraryRestorer> itineraryRestorer = DoubleCheck.provider(() -> new app.itinerary.ItineraryRestorer(referenceCodeStore.get(), itineraryHolder.get(), localBroadcastManager.get(), galsatiaDatabase.get(), itineraryDatabase.get(), itineraryObservables.get(), kotlinx.coroutines.Dispatchers.getIO(), itinerarySync.get(), appDataResetter.get()));
    /**
     * Gets a separate ItineraryClientSync built inline rather than the itineraryClientSync
     * singleton, and weatherRepository through its accessor since that field comes later.
     */
    private final Provider<app.itinerary2.ItineraryRepository> homeRepository = DoubleCheck.provider(() -> new app.itinerary2.ItineraryRepository(localBroadcastManager.get(), itineraryHolder.get(), tripApi.get(), galsatiaDatabase.get(), weatherRepository(), new app.itinerary4.ItineraryClientSync(galsatiaDatabase.get(), tripApi.get(), itinerarySync.get()), itineraryObservables.get(), cacheCleaner.get(), preferenceStore.get(), itineraryTaskManager.get(), analyticsLogger.get(), itineraryWorkScheduler.get(), cardRepository.get(), new app.documents.Clock(), alarmScheduler(), onboardingStore.get(), authRepository.get(), new logging.LogUtilsProvider(), appDataResetter.get(), kotlinx.coroutines.Dispatchers.getIO()));

    // singletons: notification sync, itinerary store
    private final Provider<app.itinerary4.DocumentSync> documentSync = DoubleCheck.provider(() -> new app.itinerary4.DocumentSync(galsatiaDatabase.get(), itineraryTaskManager.get(), assetFileManager.get()));
    /**
     * Needs only the database; itineraryObservables is its only user here.
     */
    private final Provider<app.itinerary4.NotificationSync> notificationSync = DoubleCheck.provider(() -> new app.itinerary4.NotificationSync(galsatiaDatabase.get()));
    /**
     * Wraps onboardingStore in an AppVersionTracker built here and used by no one else.
     */
    private final Provider<app.itinerary4.ItineraryRefreshScheduler> itineraryRefreshScheduler = DoubleCheck.provider(() -> new app.itinerary4.ItineraryRefreshScheduler(context(), galsatiaDatabase.get(), itineraryWorkScheduler.get(), new app.itinerary4.AppVersionTracker(onboardingStore.get())));
    /**
     * The shared instance that itineraryObservables uses; homeRepository and JournalViewModel each
     * build their own ItineraryClientSync instead.
     */
    private final Provider<app.itinerary4.ItineraryClientSync> itineraryClientSync = DoubleCheck.provider(() -> new app.itinerary4.ItineraryClientSync(galsatiaDatabase.get(), tripApi.get(), itinerarySync.get()));

    // singletons: background
    private final Provider<notifications.AlarmScheduler> alarmScheduler = DoubleCheck.provider(() -> new notifications.AlarmScheduler(context(), alarmManager(), notificationManager(), galsatiaDatabase()));
    /**
     * Shared by most workers and the FCM listener, all posting through the same
     * NotificationManager.
     */
    private final Provider<notifications.SystemNotificationHelper> systemNotificationHelper = DoubleCheck.provider(() -> new notifications.SystemNotificationHelper(context(), notificationManager()));

    // singletons: start, login, itineraries

    // singletons: home
    private final Provider<repository.RemoteRepository> remoteRepository = DoubleCheck.provider(() -> new repository.RemoteRepository(galsatiaDatabase(), itineraryHolder(), itineraryObservables(), onboardingStore(), appDataResetter(), itineraryWorkScheduler()));

    // singletons: inspirations, settings, features

    // singletons: daily, documents, journal

    // singletons: flights, weather, messages, directories

    // singletons: directories, vouchers, daily activities, hotel info

    // singletons: screens
    private final Provider<repository.JournalSyncRepository> journalSyncRepository = DoubleCheck.provider(() -> new repository.JournalSyncRepository(context(), galsatiaDatabase.get(), tripApi.get(), analyticsLogger.get(), assetFileManager.get(), itineraryHolder.get(), new app.documents.Clock(), new logging.LogUtilsProvider()));
    /**
     * Has no public accessor; NotificationActivity and SyncJournalWorker read this provider
     * directly.
     */
    private final Provider<galsatia.pgs.com.galsatia.features.journals.service.SyncJournalWorkerManager> syncJournalWorkerManager = DoubleCheck.provider(() -> new galsatia.pgs.com.galsatia.features.journals.service.SyncJournalWorkerManager(context(), journalSyncRepository.get(), itineraryTaskManager.get(), new app.itinerary.ZoneProvider(), new logging.LogUtilsProvider()));
    /**
     * Runs on the main dispatcher with a new OfflineManager and TileStore.create(); neither Mapbox
     * object is created until this provider first runs.
     */
    private final Provider<app.offlinemaps.OfflineMapsManager> offlineMapsManager = DoubleCheck.provider(() -> new app.offlinemaps.OfflineMapsManager(kotlinx.coroutines.Dispatchers.getMain(), new com.mapbox.maps.OfflineManager(), com.mapbox.common.TileStore.create(), new logging.LogUtilsProvider()));
    /**
     * Reached in this component only from OfflineMapsDownloadWorker.
     */
    private final Provider<app.offlinemaps.OfflineMapDownloader> offlineMapDownloader = DoubleCheck.provider(() -> new app.offlinemaps.OfflineMapDownloader(context(), itineraryRepository(), galsatiaDatabase(), itineraryTaskManager(), analyticsLogger(), new logging.LogUtilsProvider(), offlineMapsManager.get(), notificationManager()));
    /**
     * Uses nullSerializingGson; the home repository, WeatherItemActivity and WeatherViewModel
     * share it.
     */
    private final Provider<app.itinerary4.WeatherRepository> weatherRepository = DoubleCheck.provider(() -> new app.itinerary4.WeatherRepository(nullSerializingGson.get(), galsatiaDatabase.get()));
    /**
     * Used in this component only by FlightsRefreshWorker.
     */
    private final Provider<app.itinerary4.FlightAlertsUpdater> flightAlertsUpdater = DoubleCheck.provider(() -> new app.itinerary4.FlightAlertsUpdater(alarmScheduler(), galsatiaDatabase.get(), itineraryTaskManager.get(), assetFileManager()));

    /**
     * Memoized like the singletons, so workerFactories() runs once and its map is reused; each
     * entry's lambda still resolves its dependencies whenever a worker is built.
     */
    private final Provider<HiltWorkerFactory> workerFactory = DoubleCheck.provider(() -> WorkerFactoryModule_ProvideFactoryFactory.provideFactory(workerFactories()));

    /**
     * Each accessor returns its provider's memoized instance, building it and its dependencies on
     * the first call; later calls return that same object.
     */
    public Context context() { return context; }
    public SharedPreferences securePreferences() { return securePreferences.get(); }
    public SharedPreferences appPreferences() { return appPreferences.get(); }
    public SharedPreferences defaultPreferences() { return defaultPreferences.get(); }
    public SharedPreferences devicePreferences() { return devicePreferences.get(); }
    public SharedPreferences downloadPreferences() { return downloadPreferences.get(); }
    public SharedPreferences itineraryPreferences() { return itineraryPreferences.get(); }
    public SharedPreferences poiIconPreferences() { return poiIconPreferences.get(); }
    public SharedPreferences settingsPreferences() { return settingsPreferences.get(); }
    public ApiKeyStore apiKeyStore() { return apiKeyStore.get(); }
    public OnboardingStore onboardingStore() { return onboardingStore.get(); }
    public ReferenceCodeStore referenceCodeStore() { return referenceCodeStore.get(); }
    public AnalyticsLogger analyticsLogger() { return analyticsLogger.get(); }
    public NotificationManager notificationManager() { return notificationManager.get(); }
    public AlarmManager alarmManager() { return alarmManager.get(); }
    public LocalBroadcastManager localBroadcastManager() { return localBroadcastManager.get(); }
    public SchedulerProvider schedulerProvider() { return schedulerProvider.get(); }
    public Gson gson() { return gson.get(); }
    public Gson nullSerializingGson() { return nullSerializingGson.get(); }
    public OkHttpClient okHttpClient() { return okHttpClient.get(); }
    public OkHttpClient shortTimeoutOkHttpClient() { return shortTimeoutOkHttpClient.get(); }
    public OkHttpClient downloadOkHttpClient() { return downloadOkHttpClient.get(); }
    public Retrofit retrofit() { return retrofit.get(); }
    public Retrofit rootUrlRetrofit() { return rootUrlRetrofit.get(); }
    public AuthApi authApi() { return authApi.get(); }
    public TripApi tripApi() { return tripApi.get(); }
    public ItineraryApi itineraryApi() { return itineraryApi.get(); }
    public MessagingApi messagingApi() { return messagingApi.get(); }
    public DeviceApi deviceApi() { return deviceApi.get(); }
    public WeatherApi weatherApi() { return weatherApi.get(); }
    /**
     * injectBaseApp hands this memoized factory to the application, so WorkManager builds workers
     * through workerFactories().
     */
    public HiltWorkerFactory workerFactory() { return workerFactory.get(); }
    public GalsatiaDatabase galsatiaDatabase() { return galsatiaDatabase.get(); }
    public ItineraryDatabase itineraryDatabase() { return itineraryDatabase.get(); }
    public AppDirectories appDirectories() { return appDirectories.get(); }
    public CacheCleaner cacheCleaner() { return cacheCleaner.get(); }
    public ItineraryTaskManager itineraryTaskManager() { return itineraryTaskManager.get(); }
    public ItineraryHolder itineraryHolder() { return itineraryHolder.get(); }
    // accessors: domain
    public app.login.LoginFormService loginFormService() { return loginFormService.get(); }
    /**
     * The lambdas in the fields above call these accessors to reach providers declared later in
     * the file.
     */
    public app.itinerary4.AssetFileManager assetFileManager() { return assetFileManager.get(); }
    public app.itinerary4.DailyRepository dailyRepository() { return dailyRepository.get(); }
    public galsatia.pgs.com.galsatia.rx.observables.ItineraryObservables itineraryObservables() { return itineraryObservables.get(); }
    public app.documents.CardRepository cardRepository() { return cardRepository.get(); }
    public app.itinerary4.InspirationRepository inspirationRepository() { return inspirationRepository.get(); }
    public app.prefs.PreferenceStore preferenceStore() { return preferenceStore.get(); }
    public app.itinerary.ItineraryRepository itineraryRepository() { return itineraryRepository.get(); }
    public galsatia.pgs.com.galsatia.components.services.ReferenceHistoryService referenceHistoryService() { return referenceHistoryService.get(); }
    public galsatia.pgs.com.galsatia.components.services.ItineraryWorkScheduler itineraryWorkScheduler() { return itineraryWorkScheduler.get(); }
    public app.localjson.LocalJsonProvider localJsonProvider() { return localJsonProvider.get(); }
    public app.itinerary.ItineraryContent itineraryContent() { return itineraryContent.get(); }
    public app.itinerary4.ItinerarySyncer itinerarySyncer() { return itinerarySyncer.get(); }
    public app.itinerary4.ItineraryDeleter itineraryDeleter() { return itineraryDeleter.get(); }
    public app.itinerary4.ItineraryRemover itineraryRemover() { return itineraryRemover.get(); }
    public app.itinerary.ItinerarySync itinerarySync() { return itinerarySync.get(); }
    public app.itinerary4.AppDataResetter appDataResetter() { return appDataResetter.get(); }
    public app.itinerary.AuthRepository authRepository() { return authRepository.get(); }
    public app.itinerary.ReferenceRepository referenceRepository() { return referenceRepository.get(); }
    public app.auth.LoginAuthenticator loginAuthenticator() { return loginAuthenticator.get(); }
    public app.itinerary.ItineraryRestorer itineraryRestorer() { return itineraryRestorer.get(); }
    public app.itinerary2.ItineraryRepository homeRepository() { return homeRepository.get(); }

    // accessors: notification sync, itinerary store
    public app.itinerary4.DocumentSync documentSync() { return documentSync.get(); }
    /**
     * Each call returns the one memoized instance; itineraryObservables reaches these through the
     * accessors.
     */
    public app.itinerary4.NotificationSync notificationSync() { return notificationSync.get(); }
    public app.itinerary4.ItineraryRefreshScheduler itineraryRefreshScheduler() { return itineraryRefreshScheduler.get(); }
    public app.itinerary4.ItineraryClientSync itineraryClientSync() { return itineraryClientSync.get(); }

    // accessors: background
    public notifications.AlarmScheduler alarmScheduler() { return alarmScheduler.get(); }
    public notifications.SystemNotificationHelper systemNotificationHelper() { return systemNotificationHelper.get(); }

    // accessors: start, login, itineraries

    // accessors: home
    public repository.RemoteRepository remoteRepository() { return remoteRepository.get(); }

    // accessors: inspirations, settings, features

    // accessors: daily, documents, journal

    // accessors: flights, weather, messages, directories

    // accessors: directories, vouchers, daily activities, hotel info

    // accessors: screens
    public repository.JournalSyncRepository journalSyncRepository() { return journalSyncRepository.get(); }
    public app.offlinemaps.OfflineMapsManager offlineMapsManager() { return offlineMapsManager.get(); }
    public app.offlinemaps.OfflineMapDownloader offlineMapDownloader() { return offlineMapDownloader.get(); }
    public app.itinerary4.WeatherRepository weatherRepository() { return weatherRepository.get(); }
    public app.itinerary4.FlightAlertsUpdater flightAlertsUpdater() { return flightAlertsUpdater.get(); }

    // endregion

    // region workers and view models
    /**
     * What builds each worker, by class name; HiltWorkerFactory leaves the workers not listed to
     * WorkManager's default factory.
     */
    Map<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>> workerFactories() {
        // Keyed by worker class name; putWorker uses put, so a class listed twice keeps only its
        // last entry.
        Map<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>> map = new HashMap<>();
        // workers: domain
        putWorker(map, galsatia.pgs.com.galsatia.components.services.refresh.ItineraryRefreshService.class, (ctx, params) -> new galsatia.pgs.com.galsatia.components.services.refresh.ItineraryRefreshService(ctx, params, notificationManager(), systemNotificationHelper(), inspirationRepository(), itineraryObservables(), galsatiaDatabase(), itineraryTaskManager(), itineraryWorkScheduler(), referenceCodeStore(), referenceHistoryService(), cardRepository(), new app.documents.Clock(), authRepository()));
        // Each lambda builds a new worker per run: ctx and params come from WorkManager, and every
        // other argument is a singleton accessor resolved at that moment.
        putWorker(map, galsatia.pgs.com.galsatia.components.services.refresh.RefreshUserLoginsWorker.class, (ctx, params) -> new galsatia.pgs.com.galsatia.components.services.refresh.RefreshUserLoginsWorker(ctx, params, authRepository(), systemNotificationHelper()));
        // The directory, voucher and daily-activity asset workers take the same four dependencies,
        // itineraryContent among them.
        putWorker(map, galsatia.pgs.com.galsatia.features.directories.directory.service.DownloadDirectoryAssetsWorker.class, (ctx, params) -> new galsatia.pgs.com.galsatia.features.directories.directory.service.DownloadDirectoryAssetsWorker(ctx, params, itineraryTaskManager(), downloadOkHttpClient(), assetFileManager(), itineraryContent()));
        putWorker(map, galsatia.pgs.com.galsatia.features.directories.vouchers.service.DownloadVoucherAssetsWorker.class, (ctx, params) -> new galsatia.pgs.com.galsatia.features.directories.vouchers.service.DownloadVoucherAssetsWorker(ctx, params, itineraryTaskManager(), downloadOkHttpClient(), assetFileManager(), itineraryContent()));
        putWorker(map, galsatia.pgs.com.galsatia.features.directories.dailyactivities.service.DownloadDailyActivityAssetsWorker.class, (ctx, params) -> new galsatia.pgs.com.galsatia.features.directories.dailyactivities.service.DownloadDailyActivityAssetsWorker(ctx, params, itineraryTaskManager(), downloadOkHttpClient(), assetFileManager(), itineraryContent()));
        // Uses the database, download client, notification helper, AssetFileManager and
        // itineraryContent.
        putWorker(map, galsatia.pgs.com.galsatia.components.services.downloaders.SingleAssetWorker.class, (ctx, params) -> new galsatia.pgs.com.galsatia.components.services.downloaders.SingleAssetWorker(ctx, params, galsatiaDatabase(), downloadOkHttpClient(), systemNotificationHelper(), assetFileManager(), itineraryContent()));

        // workers: notification sync, itinerary store

        // workers: background
        putWorker(map, galsatia.pgs.com.galsatia.components.services.UpdateTokensWorker.class, (ctx, params) -> new galsatia.pgs.com.galsatia.components.services.UpdateTokensWorker(ctx, params, galsatiaDatabase(), analyticsLogger()));
        // Uses the auth repository and the notification helper, like RefreshUserLoginsWorker.
        putWorker(map, galsatia.pgs.com.galsatia.components.services.LogoutWorker.class, (ctx, params) -> new galsatia.pgs.com.galsatia.components.services.LogoutWorker(ctx, params, authRepository(), systemNotificationHelper()));
        // The only user of loginAuthenticator in this component.
        putWorker(map, galsatia.pgs.com.galsatia.features.itineraries.service.DownloadItineraryWorker.class, (ctx, params) -> new galsatia.pgs.com.galsatia.features.itineraries.service.DownloadItineraryWorker(ctx, params, loginAuthenticator(), systemNotificationHelper(), galsatiaDatabase()));
        // Uses the alarm scheduler with the notification helper and database.
        putWorker(map, galsatia.pgs.com.galsatia.features.notifications.broadcasts.BootWorker.class, (ctx, params) -> new galsatia.pgs.com.galsatia.features.notifications.broadcasts.BootWorker(ctx, params, alarmScheduler(), systemNotificationHelper(), galsatiaDatabase()));
        // Adds the reference code store and itinerary repository to BootWorker's dependencies.
        putWorker(map, galsatia.pgs.com.galsatia.features.notifications.broadcasts.NotificationWorker.class, (ctx, params) -> new galsatia.pgs.com.galsatia.features.notifications.broadcasts.NotificationWorker(ctx, params, alarmScheduler(), systemNotificationHelper(), galsatiaDatabase(), referenceCodeStore(), itineraryRepository()));
        // Needs only the reference history service.
        putWorker(map, galsatia.pgs.com.galsatia.components.services.RemoveTokensWorker.class, (ctx, params) -> new galsatia.pgs.com.galsatia.components.services.RemoveTokensWorker(ctx, params, referenceHistoryService()));
        // This and the next three download workers share one shape: task manager, download client,
        // AssetFileManager and database.
        putWorker(map, galsatia.pgs.com.galsatia.components.services.downloaders.DownloadDestinationDocumentsWorker.class, (ctx, params) -> new galsatia.pgs.com.galsatia.components.services.downloaders.DownloadDestinationDocumentsWorker(ctx, params, itineraryTaskManager(), downloadOkHttpClient(), assetFileManager(), galsatiaDatabase()));
        putWorker(map, galsatia.pgs.com.galsatia.components.services.downloaders.DownloadTravelDocumentsWorker.class, (ctx, params) -> new galsatia.pgs.com.galsatia.components.services.downloaders.DownloadTravelDocumentsWorker(ctx, params, itineraryTaskManager(), downloadOkHttpClient(), assetFileManager(), galsatiaDatabase()));
        putWorker(map, galsatia.pgs.com.galsatia.components.services.downloaders.DownloadInspirationAssetsWorker.class, (ctx, params) -> new galsatia.pgs.com.galsatia.components.services.downloaders.DownloadInspirationAssetsWorker(ctx, params, itineraryTaskManager(), downloadOkHttpClient(), assetFileManager(), galsatiaDatabase()));
        putWorker(map, galsatia.pgs.com.galsatia.features.daily.service.DownloadDailyAssetsWorker.class, (ctx, params) -> new galsatia.pgs.com.galsatia.features.daily.service.DownloadDailyAssetsWorker(ctx, params, itineraryTaskManager(), downloadOkHttpClient(), assetFileManager(), galsatiaDatabase()));

        // workers: start, login, itineraries

        // workers: home

        // workers: inspirations, settings, features

        // workers: daily, documents, journal

        // workers: flights, weather, messages, directories

        // workers: directories, vouchers, daily activities, hotel info

        // workers: screens
        putWorker(map, galsatia.pgs.com.galsatia.features.journals.service.SyncJournalWorker.class, (ctx, params) -> new galsatia.pgs.com.galsatia.features.journals.service.SyncJournalWorker(ctx, params, systemNotificationHelper(), syncJournalWorkerManager.get()));
        // Same shape as the download workers above.
        putWorker(map, galsatia.pgs.com.galsatia.features.flights.services.DownloadFlightMapsWorker.class, (ctx, params) -> new galsatia.pgs.com.galsatia.features.flights.services.DownloadFlightMapsWorker(ctx, params, itineraryTaskManager(), downloadOkHttpClient(), assetFileManager(), galsatiaDatabase()));
        // The only user of weatherApi here; it parses with nullSerializingGson.
        putWorker(map, galsatia.pgs.com.galsatia.features.weather.service.WeatherWorker.class, (ctx, params) -> new galsatia.pgs.com.galsatia.features.weather.service.WeatherWorker(ctx, params, systemNotificationHelper(), itineraryTaskManager(), weatherApi(), itineraryHolder(), galsatiaDatabase(), nullSerializingGson()));
        putWorker(map, galsatia.pgs.com.galsatia.features.journals.service.DownloadJournalAssetsWorker.class, (ctx, params) -> new galsatia.pgs.com.galsatia.features.journals.service.DownloadJournalAssetsWorker(ctx, params, itineraryTaskManager(), downloadOkHttpClient(), assetFileManager(), galsatiaDatabase()));
        // The only user of offlineMapDownloader in this component.
        putWorker(map, galsatia.pgs.com.galsatia.features.maps.service.OfflineMapsDownloadWorker.class, (ctx, params) -> new galsatia.pgs.com.galsatia.features.maps.service.OfflineMapsDownloadWorker(ctx, params, itineraryTaskManager(), offlineMapDownloader()));
        putWorker(map, galsatia.pgs.com.galsatia.features.maps.service.DownloadMapAssetsWorker.class, (ctx, params) -> new galsatia.pgs.com.galsatia.features.maps.service.DownloadMapAssetsWorker(ctx, params, itineraryTaskManager(), downloadOkHttpClient(), assetFileManager(), galsatiaDatabase()));
        // Combines the database, flight alerts, tripApi, the work scheduler and itinerarySync.
        putWorker(map, galsatia.pgs.com.galsatia.features.flights.services.FlightsRefreshWorker.class, (ctx, params) -> new galsatia.pgs.com.galsatia.features.flights.services.FlightsRefreshWorker(ctx, params, galsatiaDatabase(), flightAlertsUpdater(), tripApi(), itineraryWorkScheduler(), itinerarySync()));

        // A new map on each call, although workerFactory's memoization means the map is built only
        // once.
        return map;
    }

    /**
     * Wraps the factory in a Provider that always returns that same factory object; the factory,
     * not the provider, makes a new worker on each create call.
     */
    private static void putWorker(Map<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>> map,
                                  Class<? extends ListenableWorker> type, WorkerAssistedFactory<? extends ListenableWorker> factory) {
        // getName gives the binary name, e.g. a nested worker class appears as Outer$Inner, which
        // must match the class name the work request carries.
        map.put(type.getName(), () -> factory);
    }

    /**
     * What builds each view model that takes constructor arguments; the others are left to the
     * default factory.
     */
    Map<Class<?>, Provider<ViewModel>> viewModelProviders(SavedStateHandle savedStateHandle) {
        // Each entry is a lambda that builds a new view model on every get(); keeping one per
        // screen is the ViewModelStore's job.
        Map<Class<?>, Provider<ViewModel>> map = new HashMap<>();
        // view models: start, login, itineraries
        map.put(galsatia.pgs.com.galsatia.features.itineraries.ItinerariesViewModel.class, () -> new galsatia.pgs.com.galsatia.features.itineraries.ItinerariesViewModel(schedulerProvider(), itineraryRepository(), itineraryWorkScheduler(), itineraryTaskManager(), itineraryRemover(), authRepository()));
        // Needs only the restorer.
        map.put(galsatia.pgs.com.galsatia.features.start.StartViewModel.class, () -> new galsatia.pgs.com.galsatia.features.start.StartViewModel(itineraryRestorer()));
        // Reads the string resource when the view model is built, so it follows the app context's
        // configuration at that moment.
        map.put(galsatia.pgs.com.galsatia.features.login.LoginViewModel.class, () -> new galsatia.pgs.com.galsatia.features.login.LoginViewModel(referenceRepository(), authRepository(), itineraryHolder(), localJsonProvider(), new logging.LogUtilsProvider(), context().getString(galsatia.pgs.com.galsatia.R.string.txt_email_feedback_address)));

        // view models: home
        map.put(galsatia.pgs.com.galsatia.features.home.view.MainViewModel.class, () -> new galsatia.pgs.com.galsatia.features.home.view.MainViewModel(schedulerProvider(), homeRepository(), remoteRepository(), new app.itinerary5.MapAvailabilityChecker(galsatiaDatabase(), itineraryHolder(), analyticsLogger()), new app.documents.Clock(), analyticsLogger()));
        // Reads the provider fields directly rather than through accessors; both return the same
        // memoized instance. DaysAdapter receives this view model.
        map.put(galsatia.pgs.com.galsatia.features.summary.SummaryViewModel.class, () -> new galsatia.pgs.com.galsatia.features.summary.SummaryViewModel(schedulerProvider.get(), itineraryRepository.get()));
        // Takes the same two dependencies as SummaryViewModel.
        map.put(galsatia.pgs.com.galsatia.features.dnd.model.DoNotDisturbViewModel.class, () -> new galsatia.pgs.com.galsatia.features.dnd.model.DoNotDisturbViewModel(schedulerProvider.get(), itineraryRepository.get()));

        // view models: inspirations, settings, features
        map.put(galsatia.pgs.com.galsatia.features.inspirations.InspirationsViewModel.class, () -> new galsatia.pgs.com.galsatia.features.inspirations.InspirationsViewModel(schedulerProvider(), galsatiaDatabase(), inspirationRepository(), itineraryWorkScheduler(), authRepository(), analyticsLogger(), appDataResetter()));
        // Uses the home repository rather than the itinerary repository.
        map.put(galsatia.pgs.com.galsatia.features.settings.SettingsViewModel.class, () -> new galsatia.pgs.com.galsatia.features.settings.SettingsViewModel(schedulerProvider(), homeRepository()));
        // Takes the scheduler and the itinerary repository.
        map.put(galsatia.pgs.com.galsatia.features.itineraryfeatures.FeaturesViewModel.class, () -> new galsatia.pgs.com.galsatia.features.itineraryfeatures.FeaturesViewModel(schedulerProvider(), itineraryRepository()));

        // view models: daily, documents, journal
        map.put(galsatia.pgs.com.galsatia.features.journals.view.model.JournalViewModel.class, () -> new galsatia.pgs.com.galsatia.features.journals.view.model.JournalViewModel(schedulerProvider(), journalSyncRepository(), itineraryHolder(), dailyRepository(), new app.itinerary4.ItineraryClientSync(galsatiaDatabase(), tripApi(), itinerarySync()), itineraryWorkScheduler(), app.login.NetworkMonitor.INSTANCE, new app.storage.PhotobookAssets(context())));
        // Takes the same two dependencies as FeaturesViewModel.
        map.put(galsatia.pgs.com.galsatia.features.gallery.model.GalleryViewModel.class, () -> new galsatia.pgs.com.galsatia.features.gallery.model.GalleryViewModel(schedulerProvider(), itineraryRepository()));

        // view models: map
        map.put(galsatia.pgs.com.galsatia.features.maps.MapViewModel.class, () -> new galsatia.pgs.com.galsatia.features.maps.MapViewModel(galsatiaDatabase(), cacheCleaner(), new app.prefs.PreferenceStore(settingsPreferences(), gson()), itineraryHolder()));
        // Gets its own MapAvailabilityChecker, as do MainViewModel, HotelInfoViewModel and the
        // daily fragment.
        map.put(galsatia.pgs.com.galsatia.features.poilist.PoiListViewModel.class, () -> new galsatia.pgs.com.galsatia.features.poilist.PoiListViewModel(schedulerProvider(), itineraryRepository(), new app.itinerary5.MapAvailabilityChecker(galsatiaDatabase(), itineraryHolder(), analyticsLogger()), analyticsLogger()));

        // view models: directories, vouchers, daily activities, hotel info
        map.put(galsatia.pgs.com.galsatia.features.directories.directory.model.DirectoryListViewModel.class, () -> new galsatia.pgs.com.galsatia.features.directories.directory.model.DirectoryListViewModel(schedulerProvider(), itineraryRepository(), itineraryContent()));
        // Also receives the broadcast manager and a fresh LogUtilsProvider.
        map.put(galsatia.pgs.com.galsatia.features.directories.directory.model.DirectoryDetailsViewModel.class, () -> new galsatia.pgs.com.galsatia.features.directories.directory.model.DirectoryDetailsViewModel(schedulerProvider(), itineraryContent(), itineraryWorkScheduler(), localBroadcastManager(), new logging.LogUtilsProvider()));
        // Combines itineraryContent with the itinerary repository.
        map.put(galsatia.pgs.com.galsatia.features.directories.directory.model.DirectorySearchViewModel.class, () -> new galsatia.pgs.com.galsatia.features.directories.directory.model.DirectorySearchViewModel(schedulerProvider(), itineraryContent(), itineraryRepository()));
        // Same dependencies as the search view model.
        map.put(galsatia.pgs.com.galsatia.features.directories.vouchers.model.VouchersListViewModel.class, () -> new galsatia.pgs.com.galsatia.features.directories.vouchers.model.VouchersListViewModel(schedulerProvider(), itineraryContent(), itineraryRepository()));
        // Adds itineraryHolder to the list dependencies.
        map.put(galsatia.pgs.com.galsatia.features.directories.dailyactivities.model.DailyActivitiesListViewModel.class, () -> new galsatia.pgs.com.galsatia.features.directories.dailyactivities.model.DailyActivitiesListViewModel(schedulerProvider(), itineraryContent(), itineraryRepository(), itineraryHolder()));
        // Builds its own MapAvailabilityChecker.
        map.put(galsatia.pgs.com.galsatia.features.hotelinfo.HotelInfoViewModel.class, () -> new galsatia.pgs.com.galsatia.features.hotelinfo.HotelInfoViewModel(schedulerProvider(), itineraryRepository(), new app.itinerary5.MapAvailabilityChecker(galsatiaDatabase(), itineraryHolder(), analyticsLogger())));

        // view models: flights, weather, messages, directories
        map.put(galsatia.pgs.com.galsatia.features.messages.MessagesViewModel.class, () -> new galsatia.pgs.com.galsatia.features.messages.MessagesViewModel(schedulerProvider(), itineraryRepository(), homeRepository(), app.login.NetworkMonitor.INSTANCE, new app.documents.Clock()));
        // Uses the database, holder and weather repository directly from their provider fields.
        map.put(galsatia.pgs.com.galsatia.features.weather.WeatherViewModel.class, () -> new galsatia.pgs.com.galsatia.features.weather.WeatherViewModel(schedulerProvider.get(), galsatiaDatabase.get(), itineraryHolder.get(), weatherRepository.get()));

        // No view model here reads savedStateHandle, so every one is built the same whatever
        // handle Hilt supplies.
        return map;
    }

    /**
     * Derives the key set from viewModelProviders, so a view model added there is listed here with
     * no extra step; passing null works because only the keys are read and no lambda runs.
     */
    Map<Class<?>, Boolean> viewModelKeys() {
        Map<Class<?>, Boolean> keys = new HashMap<>();
        for (Class<?> type : viewModelProviders(null).keySet()) {
            keys.put(type, true);
        }
        return keys;
    }
    // endregion

    // region injectors
    @Override
    public void injectBaseApp(BaseApp baseApp) {
        // Called with the application; the worker factory set here is the memoized one over
        // workerFactories().
        baseApp.workerFactory = workerFactory();
        baseApp.notificationManager = notificationManager();
        // The sharedPrefs field receives the OnboardingStore, not a raw SharedPreferences.
        baseApp.sharedPrefs = onboardingStore();
    }

    /**
     * Shared by every BaseActivity: all get the analytics logger, then injectWeatherScreens adds
     * fields for the three screen types it checks.
     */
    void injectBaseActivity(BaseActivity activity) {
        activity.analyticsLogger = analyticsLogger();
        injectWeatherScreens(activity);
    }

    /**
     * Each injector slot gets the object shown, whatever its name suggests: injectRemoteApi
     * receives the ItineraryTaskManager, injectLocalizer the LocalBroadcastManager and
     * injectFeatureFlags the AnalyticsLogger.
     */
    @Override
    public void inject(ItineraryHelper itineraryHelper) {
        ItineraryHelperInjector.injectItineraryHolder(itineraryHelper, itineraryHolder());
        ItineraryHelperInjector.injectUserPreferences(itineraryHelper, itineraryPreferences());
        ItineraryHelperInjector.injectRemoteApi(itineraryHelper, itineraryTaskManager());
        ItineraryHelperInjector.injectSessionPreferences(itineraryHelper, devicePreferences());
        ItineraryHelperInjector.injectSettingsPreferences(itineraryHelper, settingsPreferences());
        ItineraryHelperInjector.injectLocalizer(itineraryHelper, localBroadcastManager());
        ItineraryHelperInjector.injectTripStore(itineraryHelper, tripApi());
        ItineraryHelperInjector.injectFeatureFlags(itineraryHelper, analyticsLogger());
        ItineraryHelperInjector.injectDatabase(itineraryHelper, galsatiaDatabase());
        ItineraryHelperInjector.injectSyncStore(itineraryHelper, deviceApi());
        ItineraryHelperInjector.injectCachePreferences(itineraryHelper, appPreferences());
        ItineraryHelperInjector.injectGson(itineraryHelper, gson());
    }

    // injectors: domain

    // injectors: notification sync, itinerary store

    // injectors: background
    public void injectListener(galsatia.pgs.com.galsatia.features.notifications.fcm.MyFcmListenerService listenerService) {
        // Reached through ServiceComponentImpl; each FCM service instance gets the shared
        // singletons.
        injection.FcmServiceInjector.injectDatabase(listenerService, galsatiaDatabase());
        injection.FcmServiceInjector.injectPreferences(listenerService, systemNotificationHelper());
        injection.FcmServiceInjector.injectServices(listenerService, itineraryWorkScheduler());
        injection.FcmServiceInjector.injectSessionStore(listenerService, referenceCodeStore());
        injection.FcmServiceInjector.injectRepository(listenerService, analyticsLogger());
    }

    // injectors: start, login, itineraries
    public void injectNotificationActivity(app.base.NotificationActivity activity) {
        // firebaseManager receives the AnalyticsLogger, and syncManager gets the journal worker
        // manager straight from its provider since it has no accessor.
        activity.referenceHistoryService = referenceHistoryService();
        activity.userSession = referenceCodeStore();
        activity.itineraryDeletionManager = itineraryRemover();
        activity.syncManager = syncJournalWorkerManager.get();
        activity.itineraryHolder = itineraryHolder();
        activity.galsatiaDatabase = galsatiaDatabase();
        activity.firebaseManager = analyticsLogger();
        activity.appDataCleaner = appDataResetter();
    }

    // injectors: home

    // injectors: inspirations, settings, features

    // injectors: daily, documents, journal
    void injectDailyActivity(galsatia.pgs.com.galsatia.features.daily.view.DailyActivity activity) {
        // Gives the daily screen the shared DailyRepository.
        app.daily.di.DailyActivityFieldInjector.injectField(activity, dailyRepository());
    }

    void injectDailyFragment(galsatia.pgs.com.galsatia.features.daily.view.DailyFragment fragment) {
        app.daily.di.DailyFragmentFieldInjector.injectDownloadTaskManager(fragment, itineraryTaskManager());
        app.daily.di.DailyFragmentFieldInjector.injectInternalFileUtils(fragment, cacheCleaner());
        app.daily.di.DailyFragmentFieldInjector.injectLocalBroadcastManager(fragment, localBroadcastManager());
        // A new MapAvailabilityChecker for each injected fragment, unlike the shared singletons
        // above.
        app.daily.di.DailyFragmentFieldInjector.injectMapActivityStarter(fragment, new app.itinerary5.MapAvailabilityChecker(galsatiaDatabase(), itineraryHolder(), analyticsLogger()));
    }

    // injectors: map

    // injectors: directories, vouchers, daily activities, hotel info
    void injectDirectoryFragment(galsatia.features.directories.directory.view.BaseDirectoryFragment<?> fragment) {
        // Serves the bottom-sheet, list and panel directory fragments, which all extend
        // BaseDirectoryFragment.
        directory.inject.DirectoryBindings.injectItinerary(fragment, itineraryHolder());
        // injectRouteSource receives the ItineraryTaskManager.
        directory.inject.DirectoryBindings.injectRouteSource(fragment, itineraryTaskManager());
    }

    // injectors: flights, weather, messages, directories
    void injectWeatherScreens(BaseActivity activity) {
        // The checks run in order and stop at the first match, so a subclass of an earlier listed
        // screen gets only that branch's fields; any other activity gets nothing more.
        if (activity instanceof galsatia.pgs.com.galsatia.features.weather.view.activity.WeatherActivity) {
            ((galsatia.pgs.com.galsatia.features.weather.view.activity.WeatherActivity) activity).serviceStarter = itineraryWorkScheduler();
        } else if (activity instanceof galsatia.pgs.com.galsatia.features.weather.view.activity.WeatherItemActivity) {
            galsatia.pgs.com.galsatia.features.weather.view.activity.WeatherItemActivity screen = (galsatia.pgs.com.galsatia.features.weather.view.activity.WeatherItemActivity) activity;
            screen.serviceStarter = itineraryWorkScheduler();
            // weatherObservables receives the WeatherRepository and helper the shared
            // PreferenceStore.
            screen.weatherObservables = weatherRepository();
            screen.helper = preferenceStore();
        } else if (activity instanceof galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsActivity) {
            galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsActivity screen = (galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsActivity) activity;
            // galsatiaRepository receives the itinerary repository.
            screen.galsatiaRepository = itineraryRepository();
            screen.serviceStarter = itineraryWorkScheduler();
        }
    }

    // endregion

    // region entry points
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // A new builder per call, and each build gives a new RetainedComponentImpl with its own
        // retained lifecycle.
        return new ActivityRetainedComponentBuilder() {
            @Override
            public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
                return this;
            }

            @Override
            public ActivityRetainedComponent build() {
                return new RetainedComponentImpl();
            }
        };
    }

    /**
     * The builder remembers the service given to service(); calling build() without it hands null
     * to the component.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
        return new ServiceComponentBuilder() {
            private Service service;

            @Override
            public ServiceComponentBuilder service(Service service) {
                this.service = service;
                return this;
            }

            @Override
            public ServiceComponent build() {
                return new ServiceComponentImpl(service);
            }
        };
    }

    /**
     * An empty set leaves Hilt's default behaviour for the Fragment getContext fix in place.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
        return Collections.emptySet();
    }
    // endregion

    /** Lives as long as an activity across configuration changes. */
    final class RetainedComponentImpl implements ActivityRetainedComponent, GeneratedComponent,
            ActivityComponentManager.ActivityComponentBuilderEntryPoint,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {

        /**
         * One retained lifecycle per retained component, returned unchanged by
         * getActivityRetainedLifecycle.
         */
        private final RetainedLifecycleImpl lifecycle = new RetainedLifecycleImpl();

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            return new ActivityComponentBuilder() {
                private Activity activity;

                @Override
                public ActivityComponentBuilder activity(Activity activity) {
                    this.activity = activity;
                    return this;
                }

                @Override
                public ActivityComponent build() {
                    // ActivityComponentImpl is an inner class of AppComponent, not of this
                    // retained component, so activity injection reads app-wide singletons only.
                    return new ActivityComponentImpl(activity);
                }
            };
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return lifecycle;
        }
    }

    /** The component each activity casts to its injector. */
    final class ActivityComponentImpl implements ActivityComponent, GeneratedComponent,
            FragmentComponentManager.FragmentComponentBuilderEntryPoint,
            DefaultViewModelFactories.ActivityEntryPoint,
            BaseActivityInjector,
            directory.inject.DetailsActivityInjector, directory.inject.ListActivityInjector, directory.inject.SearchActivityInjector,
            app.di.flights.FlightsActivityInjector, app.messages.di.MessagesActivityInjector, app.messages.MessagingActivityBase.Injector,
            app.daily.di.DailyActivityInjector {

        private final Activity activity;

        ActivityComponentImpl(Activity activity) {
            this.activity = activity;
        }

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            return new FragmentComponentBuilder() {
                private Fragment fragment;

                @Override
                public FragmentComponentBuilder fragment(Fragment fragment) {
                    this.fragment = fragment;
                    return this;
                }

                @Override
                public FragmentComponent build() {
                    return new FragmentComponentImpl(fragment);
                }
            };
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Hilt's view-model factory checks a requested class against viewModelKeys, then
            // builds a view-model component through this builder and takes the provider from its
            // map; both maps are rebuilt on each call.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys(), new ViewModelComponentBuilderImpl());
        }

        @Override
        public void injectBaseActivity(BaseActivity baseActivity) {
            // Delegates to the outer method, so every activity's logger and screen fields come
            // from one place.
            AppComponent.this.injectBaseActivity(baseActivity);
        }

        @Override
        public void injectFlightsActivity(galsatia.pgs.com.galsatia.features.flights.view.list.FlightsActivity activity) {
            // The flights list screen gets the work scheduler through FlightsActivityBinder.
            app.di.flights.FlightsActivityBinder.bindServices(activity, itineraryWorkScheduler());
        }

        /**
         * Passes the daily screen to the outer injector for its DailyRepository.
         */
        @Override public void inject(galsatia.pgs.com.galsatia.features.daily.view.DailyActivity activity) { AppComponent.this.injectDailyActivity(activity); }

        // The messages screens have no fields of their own: NotificationActivity injects its own
        @Override public void inject(galsatia.pgs.com.galsatia.features.messages.MessagesActivity activity) { }
        @Override public void injectMessagingActivity(app.messages.MessagingActivityBase activity) { }

        // directory screens: BaseActivity's and NotificationActivity's fields are injected by their own bases
        @Override public void injectDetailsActivity(galsatia.features.directories.directory.view.DirectoryDetailsActivity a) { }
        @Override public void injectListActivity(galsatia.features.directories.directory.view.DirectoryListActivity a) { }
        @Override public void injectSearchActivity(galsatia.features.directories.directory.view.DirectorySearchActivity a) { }
    }

    /** The component each fragment casts to its injector. */
    final class FragmentComponentImpl implements FragmentComponent, GeneratedComponent,
            DefaultViewModelFactories.FragmentEntryPoint,
            directory.inject.DirectoryFragmentInjector, directory.inject.ListFragmentInjector, directory.inject.PanelFragmentInjector,
            app.daily.di.DailyFragmentInjector {

        private final Fragment fragment;

        FragmentComponentImpl(Fragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Passes the fragment to injectDailyFragment, which sets four fields.
         */
        @Override public void inject(galsatia.pgs.com.galsatia.features.daily.view.DailyFragment fragment) { AppComponent.this.injectDailyFragment(fragment); }
        /**
         * The three directory fragment kinds all go through injectDirectoryFragment and receive
         * the same two fields.
         */
        @Override public void injectFragment(galsatia.features.directories.directory.view.DirectoryBottomSheetFragment f) { AppComponent.this.injectDirectoryFragment(f); }
        @Override public void injectListFragment(galsatia.features.directories.directory.view.DirectoryListFragment f) { AppComponent.this.injectDirectoryFragment(f); }
        @Override public void injectPanelFragment(galsatia.features.directories.directory.view.DirectoryFragment f) { AppComponent.this.injectDirectoryFragment(f); }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Gives fragments the same view-model keys and builder path as activities.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys(), new ViewModelComponentBuilderImpl());
        }
    }

    /** The component each service casts to its injector. */
    final class ServiceComponentImpl implements ServiceComponent, GeneratedComponent, injection.FcmListenerInjector {

        private final Service service;

        ServiceComponentImpl(Service service) {
            this.service = service;
        }

        @Override
        public void injectListener(galsatia.pgs.com.galsatia.features.notifications.fcm.MyFcmListenerService listenerService) {
            // Hands the FCM service to the outer injector.
            AppComponent.this.injectListener(listenerService);
        }
    }

    /**
     * Only the SavedStateHandle is carried into the built ViewModelComponentImpl.
     */
    final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {
        private SavedStateHandle savedStateHandle;

        @Override
        public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
            this.savedStateHandle = handle;
            return this;
        }

        @Override
        public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
            return this;
        }

        @Override
        public ViewModelComponent build() {
            // A new component per build, each holding the handle given for that view model.
            return new ViewModelComponentImpl(savedStateHandle);
        }
    }

    /** Holds what builds each view model, for HiltViewModelFactory. */
    final class ViewModelComponentImpl implements ViewModelComponent, GeneratedComponent,
            HiltViewModelFactory.ViewModelFactoriesEntryPoint {

        private final SavedStateHandle savedStateHandle;

        ViewModelComponentImpl(SavedStateHandle savedStateHandle) {
            this.savedStateHandle = savedStateHandle;
        }

        @Override
        public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
            // Builds the full provider map on each request; Hilt looks up the requested class in
            // it.
            return viewModelProviders(savedStateHandle);
        }

        @Override
        public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
            // No view model here takes assisted arguments, so this map is always empty.
            return Collections.emptyMap();
        }
    }
}
