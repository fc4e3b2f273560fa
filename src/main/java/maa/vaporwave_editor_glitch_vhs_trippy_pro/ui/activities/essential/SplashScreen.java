/*
 * Starts HomePageActivity at once and finishes itself, so pressing back from the home page never
 * returns to this screen.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.essential;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreen extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(SplashScreen.this,HomePageActivity.class);
        startActivity(intent);
        finish();
    }
}
