/*
 * Hosts two fragment lists, creations and frames, in a single container, with buttons that swap
 * between them and a close button that ends the activity. The creations fragment is added only on
 * a fresh start; after recreation the fragment manager restores the one that was showing.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.Activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.Fragments.MyFrameFragment;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.Fragments.MyCreationsFragment;

public class MyCreations extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        // ViewPump wraps the base context so view inflation in this activity passes through its
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    Button myCreationsButton,myFramesButton;
    ImageButton closeButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creations);

        closeButton = findViewById(R.id.close);

        closeButton.setVisibility(View.VISIBLE);


        if (savedInstanceState == null) {
            showFragment(new MyCreationsFragment());
        }
        myCreationsButton = findViewById(R.id.mycreations);
        myFramesButton = findViewById(R.id.myframes);


        // Each tap builds a new fragment and replaces the current one, even if that list is
        // already showing.
        myCreationsButton.setOnClickListener(v -> showFragment(new MyCreationsFragment()));

        myFramesButton.setOnClickListener(v -> showFragment(new MyFrameFragment()));

        closeButton.setOnClickListener(v -> finish());

    }

    public void showFragment(Fragment fragment){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The transaction is not added to the back stack, so Back leaves the activity instead of
        // returning to the previous list.
        transaction.replace(R.id.frameLayoutCreations,fragment,fragment.getTag());
        transaction.commit();
    }
}
