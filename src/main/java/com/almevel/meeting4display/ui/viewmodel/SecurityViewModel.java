/*
 * Two preference LiveData each drive a switchMap that calls the repository's hash load with the
 * held SharedPreferences. Each emission starts a new request, and the switchMap output follows
 * only the latest one. Both start with the injected preferences, so the first fetch runs once a
 * hash LiveData is observed.
 */
package com.almevel.meeting4display.ui.viewmodel;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.almevel.meeting4display.data.Meeting4DisplayRepository;
import com.almevel.meeting4display.data.Resource;
import com.almevel.meeting4display.data.local.entity.SecurityEntity;

import javax.inject.Inject;

/**
 * The admin password hash and the PIN hash from the server, stored in the preferences where the
 * password and PIN dialogs check them. Re-emitting the preferences fetches them again.
 */
public class SecurityViewModel extends ViewModel {

    public final MutableLiveData<SharedPreferences> adminPasswordPreferences = new MutableLiveData<>();
    public final MutableLiveData<SharedPreferences> pinCodePreferences = new MutableLiveData<>();

    public final LiveData<Resource<SecurityEntity>> adminPasswordHash;
    public final LiveData<Resource<SecurityEntity>> pinCodeHash;

    @Inject
    public SecurityViewModel(SharedPreferences sharedPreferences, Meeting4DisplayRepository meeting4DisplayRepository) {
        adminPasswordPreferences.setValue(sharedPreferences);
        pinCodePreferences.setValue(sharedPreferences);
        // adminPasswordPreferences has no refresh method here; setting it again from outside,
        // since it is public, refetches the admin hash.
        adminPasswordHash = Transformations.switchMap(adminPasswordPreferences,
                preferences -> meeting4DisplayRepository.loadAdminPasswordHash(preferences));
        pinCodeHash = Transformations.switchMap(pinCodePreferences,
                preferences -> meeting4DisplayRepository.loadPinCodeHash(preferences));
    }

    public void refreshPinCodeHash() {
        Log.d("SecurityViewModel", "[PIN_CODE] SecurityViewModel::refreshPinCodeHash");
        // Sets the same instance again; LiveData emits even for an equal value, which reruns
        // loadPinCodeHash.
        pinCodePreferences.setValue(pinCodePreferences.getValue());
    }
}
