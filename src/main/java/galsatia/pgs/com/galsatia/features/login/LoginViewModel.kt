package galsatia.pgs.com.galsatia.features.login

import app.db.DbAuthItinerary
import app.db.Itinerary
import app.itinerary.ItineraryResult
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.rx3.await

internal val Flow<ProgressState>.asBooleanState: Flow<Boolean>
    get() = StateMapFlow(this)

private class StateMapFlow(private val upstream: Flow<ProgressState>): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(StateMapCollector(collector))
    }
}

private class StateMapCollector(private val downstream: FlowCollector<Boolean>): FlowCollector<ProgressState> {
    override suspend fun emit(value: ProgressState) {
        // Any ShowProgress maps to true; every other state maps to false.
        downstream.emit(value is ProgressState.ShowProgress)
    }
}

internal fun Flow<LoginViewModel.LoginState>.withoutLoading(): Flow<LoginViewModel.LoginState> {
    return StateFilterFlow(this)
}

private class StateFilterFlow(private val upstream: Flow<LoginViewModel.LoginState>): Flow<LoginViewModel.LoginState> {
    override suspend fun collect(collector: FlowCollector<LoginViewModel.LoginState>) {
        upstream.collect(StateFilterCollector(collector))
    }
}

private class StateFilterCollector(
    private val downstream: FlowCollector<LoginViewModel.LoginState>
): FlowCollector<LoginViewModel.LoginState> {
    override suspend fun emit(
        value: LoginViewModel.LoginState
    ) {
        // Only Loading is dropped; every other state reaches the downstream collector unchanged
        // and in order.
        if (value != LoginViewModel.LoginState.Loading) {
            downstream.emit(value)
        }
    }
}

// Looks the itinerary up for each account, default accounts first; only the last account's error is returned.
internal suspend fun checkAccounts(accounts: List<DbAuthItinerary>, model: LoginViewModel): Result<ItineraryResult> {
    // Default accounts sort before others, ties broken by id, and the first successful fetch
    // returns at once, so later accounts are never queried.
    accounts.sortedWith(compareBy<DbAuthItinerary>({ !it.isDefault }, { it.id })).forEachIndexed { index, account ->
        try {
            return Result.success(model.referenceRepository.fetchItinerary(account.refNumber).await())
        } catch (error: Throwable) {
            model.errorLogger.logError(error)
            // Failures before the last sorted account are only logged, and the loop moves on to
            // the next account.
            if (index == accounts.lastIndex) {
                return Result.failure(error)
            }
        }
    }
    // Reached only when accounts is empty.
    return Result.success(ItineraryResult.Empty(""))
}

internal fun onItineraryCombined(model: LoginViewModel): suspend (ItineraryResult.Loaded?, Pair<*, *>?) -> Unit = { result, pair ->
    if (result != null) {
        // Whenever result is non-null, pair must also be non-null, or this throws.
        model.handleItineraryResult(result, pair!!)
    }
}

internal fun showProgressOnSubscribe(showProgress: Boolean, model: LoginViewModel): (Disposable) -> Unit = {
    if (showProgress) {
        model.progressState.postValue(ProgressState.ShowProgress())
    }
}

// Starts the loading flag as not loading.
internal val emitNotLoading: suspend FlowCollector<Boolean>.() -> Unit = {
    emit(false)
}

internal val ignoreItinerary = { _: Itinerary -> null }
