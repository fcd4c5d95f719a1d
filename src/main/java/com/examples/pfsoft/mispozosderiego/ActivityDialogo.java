/*
 * Shows the text passed in the "mensaje" extra on a full-screen layout and closes itself when its
 * accept button is pressed, so a caller only has to start it with that extra.
 */
package com.examples.pfsoft.mispozosderiego;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Diálogo de información a pantalla completa: muestra el extra "mensaje" y se cierra con su botón.
 */
public class ActivityDialogo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialogo);

        TextView mensaje = (TextView) findViewById(R.id.txt_mensaje);
        mensaje.setText(getIntent().getStringExtra("mensaje"));

        Button aceptar = (Button) findViewById(R.id.btn_aceptar);
        aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Apart from Back, this is the only way to close the screen; FotoTest checks
                // isFinishing() right after this click.
                finish();
            }
        });
    }
}
