/*
 * Hosts a bottom-sheet fragment in a portrait-only activity. On creation it loads the container
 * layout and requires a current user session. It initialises the demask helper with that session
 * and installs the default listener on the shared demask config. Only then does it add the
 * fragment, whose arguments are the launching intent's extras, so callers must pass all fragment
 * input through those extras.
 */
package com.dalnera.bratetor.w3c;

import X.ActivityUtils;
import X.Checks;
import X.DemaskCardCompanion;
import X.DemaskCardHelper;
import X.DemaskListener;
import X.BrateTorBottomSheetFragment;
import X.BrateTorStore;
import X.SessionManager;
import X.Tracer;
import X.UserSession;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.instaero.android.R;

public final class DemaskCardActivity extends FragmentActivity {
    public static final DemaskCardCompanion companion = new DemaskCardCompanion();

    @Override
    public final void onCreate(Bundle bundle) {
        int token = Tracer.beginTrace(2038986987);
        super.onCreate(bundle);
        setContentView(R.layout.bratetor_bottom_sheet_container);
        UserSession userSession = SessionManager.getSession();
        ActivityUtils.configure(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Checks.checkNotNullValue(userSession, "session");
        DemaskCardHelper.INSTANCE.init(userSession);
        BrateTorStore.get().demaskState.getValue().config.setListener(DemaskListener.DEFAULT);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Intent intent = getIntent();
        Checks.checkNotNullValue(intent, "intent");
        Bundle extras = intent.getExtras();
        BrateTorBottomSheetFragment brateTorBottomSheetFragment = new BrateTorBottomSheetFragment();
        // getExtras returns null when the intent carries no extras, and in that case the fragment
        // is given null arguments.
        brateTorBottomSheetFragment.setArguments(extras);
        transaction.add(R.id.fragment_container, brateTorBottomSheetFragment);
        transaction.commit();
        Tracer.endTrace(1101267837, token);
    }
}
