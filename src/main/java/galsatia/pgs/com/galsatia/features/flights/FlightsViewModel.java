/*
 * ViewModel that keeps one DbFlight in state, which is public and null until set, and is read and
 * replaced through getState and setState.
 */
package galsatia.pgs.com.galsatia.features.flights;

import androidx.lifecycle.ViewModel;

import app.db.flight.DbFlight;

public final class FlightsViewModel extends ViewModel {
    public DbFlight state;

    public final DbFlight getState() {
        return this.state;
    }

    public final void setState(DbFlight dbFlight) {
        this.state = dbFlight;
    }
}
