package nono.camera.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import snap.foto.editor.doggy.face.collage.R;

/**
 * Sets the subclass's layout as the content view before the subclass's own onCreate code runs.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    protected abstract int getLayoutId();

    /**
     * The theme's action bar.
     */
    public Toolbar getToolbar() {
        return (Toolbar) findViewById(R.id.action_bar);
    }
}
