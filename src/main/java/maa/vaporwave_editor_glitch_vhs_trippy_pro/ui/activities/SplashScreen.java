/*
 * Immediately opens HomePageActivity and finishes itself, so the back button never returns to this
 * screen.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, HomePageActivity.class);
        startActivity(intent);
        finish();
    }
}
