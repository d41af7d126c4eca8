/*
 * Sandbox login screen that takes an ID and password, sends them through SandboxLoginApi and
 * finishes with RESULT_OK plus unique and secure IDs, or with RESULT_CANCELED on back or close. A
 * login click starts the request with a single-thread executor and submits a LoginConnectProcedure
 * to it, which waits on the request's future off the UI thread. The remembered-ID preference is
 * restored in onCreate and written only after a successful login.
 */
package com.galratix.games.android.auth.sandbox;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galratix.games.auth.sandbox.SandboxLoginApi;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DmmGamesSandboxAuthActivity extends Activity{
    /**
     * Extra keys shared with DmmGamesSandboxAuthIntentHelper, which reads the IDs back from the
     * result Intent.
     */
    static final String BUNDLE_KEY_UNIQUE_ID = "sandboxUniqueId";
    static final String BUNDLE_KEY_SECURE_ID = "sandboxSecureId";

    private static final String PREF_NAME_USER_ID = "Saved_User_ID";
    private static final String PREF_NAME_SAVE_CHECK_BOX = "Save_User_ID_Check";
    private static final String PREFERENCE_NAME = "sandbox_login";
    /**
     * An unchecked box with an empty ID is both the first-launch state and what gets stored when
     * the box is cleared.
     */
    private static final boolean PREF_SAVE_CHECK_DEFAULT_VALUE = false;
    private static final String PREF_USER_ID_DEFAULT_VALUE = "";

    /**
     * Created in onCreate and shut down in onDestroy; LoginConnectProcedure runs on it.
     */
    private ExecutorService executor;

    private EditText userIdField;
    private EditText passwordField;
    private CheckBox saveUserIdCheckBox;
    private ProgressDialog progress;
    private TextView errorText;

    private void restoreSavedField(){
        SharedPreferences pref = this.getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
        boolean save_check = pref.getBoolean(PREF_NAME_SAVE_CHECK_BOX, PREF_SAVE_CHECK_DEFAULT_VALUE);
        String save_user_id = "";

        // The stored ID is read only when the box was saved as checked; otherwise the field starts
        // empty.
        if (save_check){
            save_user_id = pref.getString(PREF_NAME_USER_ID, PREF_USER_ID_DEFAULT_VALUE);
        }

        saveUserIdCheckBox.setChecked(save_check);
        userIdField.setText(save_user_id);
    }

    private void saveFieldToPreference(String loginId, boolean isChecked){
        SharedPreferences pref = this.getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        // Unchecking the box overwrites any previously saved ID with the empty default, so it is
        // not restored next time.
        editor.putBoolean(PREF_NAME_SAVE_CHECK_BOX,
                (isChecked) ? true : PREF_SAVE_CHECK_DEFAULT_VALUE);
        editor.putString(PREF_NAME_USER_ID, (isChecked) ? loginId : PREF_USER_ID_DEFAULT_VALUE);
        // commit writes synchronously; it is called from LoginConnectProcedure on the executor
        // thread, not the UI thread.
        editor.commit();
    }

    @Override
    public void onBackPressed() {
        // Reported as a cancellation, which makes handleActivityResult throw.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    private View.OnClickListener onCloseButtonClick = new View.OnClickListener() {
        public void onClick(View v) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    };

    private View.OnClickListener onLoginButtonClick = new View.OnClickListener() {
        public void onClick(View v) {
            progress.show();
            // Field values are read here on the UI thread so the background procedure never reads
            // the views.
            String userId = userIdField.getText().toString();
            String password = passwordField.getText().toString();
            boolean check = saveUserIdCheckBox.isChecked();

            Future<SandboxLoginApi.Response> f =
                    new SandboxLoginApi.Request(userId, password).execute(executor);
            // The checkbox state and ID are captured at click time and saved only if the login
            // succeeds.
            executor.submit(new LoginConnectProcedure(check, userId, f));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        executor = Executors.newSingleThreadExecutor();

        setContentView(R.layout.sandbox_login);

        userIdField = findViewById(R.id.loginId);
        passwordField = findViewById(R.id.loginPassword);
        saveUserIdCheckBox = findViewById(R.id.loginChkSaveId);
        errorText = findViewById(R.id.loginAnnounce);

        ImageButton loginButton = findViewById(R.id.loginButton);
        Button closeButton = findViewById(R.id.closebutton);
        loginButton.setOnClickListener(onLoginButtonClick);
        closeButton.setOnClickListener(onCloseButtonClick);

        progress = new ProgressDialog(this);
        // Not cancelable, so neither back nor an outside touch can dismiss it.
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.setMessage(getString(R.string.sandbox_dialog_msg_loading));

        // Runs after the views are bound, since it writes into the checkbox and the ID field.
        restoreSavedField();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown accepts no new tasks but lets already queued ones finish.
        executor.shutdown();
        executor = null;
    }

    private class LoginConnectProcedure implements Runnable {

        private boolean isChecked;
        private String userId;
        private Future<SandboxLoginApi.Response> future;

        public LoginConnectProcedure(boolean isChecked, String userId, Future<SandboxLoginApi.Response> future){
            this.isChecked = isChecked;
            this.userId = userId;
            this.future = future;
        }

        // Views may only be touched on the UI thread
        private void showErrorMessage(final int resId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    errorText.setText(resId);
                }
            });
        }

        @Override
        public void run() {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                    }
                });

                // Blocks the executor thread until the request completes.
                SandboxLoginApi.Response response = this.future.get();
                if (response.getNetworkError() != null) {
                    showErrorMessage(R.string.error_network_message);
                    return;
                }
                // Integer division keeps the status class: 200 or 204 gives 2 and passes, while
                // 302 gives 3 and 404 gives 4, both shown as login errors.
                if (response.getHttpStatus() / 100 != 2) {
                    showErrorMessage(R.string.sandbox_login_error);
                    return;
                }

                SandboxLoginApi.Response.Model model = response.get();
                if (model.isEventResult() == false) {
                    showErrorMessage(R.string.sandbox_login_error);
                    return;
                }

                SandboxLoginApi.Response.Model.Entity entity = model.getEntity();
                if (entity == null) {
                    showErrorMessage(R.string.sandbox_login_error);
                    return;
                }

                saveFieldToPreference(userId, isChecked);

                Intent data = new Intent();
                data.putExtra(BUNDLE_KEY_UNIQUE_ID, entity.getUniqueId());
                data.putExtra(BUNDLE_KEY_SECURE_ID, entity.getSecureId());
                // The IDs travel back to the caller as extras, and finish delivers this result.
                setResult(Activity.RESULT_OK, data);

                finish();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
