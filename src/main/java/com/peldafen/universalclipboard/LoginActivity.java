/*
 * Signs a user up or logs them in. Both calls go to the server on a worker thread; the server's
 * message is shown as a toast. A successful login opens HomeActivity and closes this screen.
 */
package com.peldafen.universalclipboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.peldafen.universalclipboard.helpers.CommonApi;
import com.peldafen.universalclipboard.helpers.Functions;

public class LoginActivity extends Activity {

    private EditText txtName;
    private EditText txtEmail;
    private EditText txtPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        txtName = findViewById(R.id.txtName);
        txtEmail = findViewById(R.id.txtEmail);
        txtPassword = findViewById(R.id.txtPassword);

        Button btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callServer(false);
            }
        });

        Button btnSignUp = findViewById(R.id.btnSignUp);
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callServer(true);
            }
        });
    }

    /*
     * Signs up or logs in off the UI thread, then shows the server's message on it.
     */
    private void callServer(final boolean signUp) {
        final String name = txtName.getText().toString();
        final String email = txtEmail.getText().toString();
        final String password = txtPassword.getText().toString();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean success = signUp ? CommonApi.registerUser(name, email, password)
                        : CommonApi.checkLogin(email, password);
                final String message = Functions.RESPONSE_MESSAGE;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
                        if (success && !signUp) {
                            startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                            finish();
                        }
                    }
                });
            }
        });
        thread.start();
    }
}
