/*
 * Feeds a RecyclerView with alarm-history rows. getItemCount asks the AlmacenAlarmaHist store for
 * its size, and onCreateViewHolder inflates one row layout and caches its child views in a
 * ViewHolder. onBindViewHolder then fetches the record at the row's position and hands it to
 * personalizaVista to fill the cached views. The adapter only reads the store; the list on screen
 * changes only when its notify methods are called from elsewhere.
 */
package com.examples.pfsoft.mispozosderiego;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class AdaptadorAlarmaHist extends RecyclerView.Adapter<AdaptadorAlarmaHist.ViewHolder> {
    protected LayoutInflater inflador;  // Crea Layouts a partir del XML
    protected AlmacenAlarmaHist alarmas;     // Lista de alarmas del histórico
    protected Context contexto;
    private Aplicacion app;

    public AdaptadorAlarmaHist(Context contexto, AlmacenAlarmaHist alarmas) {
        this.contexto = contexto;
        // The application object formats the alarm and irrigation ids into the keys shown in each
        // row.
        app = (Aplicacion) contexto.getApplicationContext();

        this.alarmas = alarmas;
        inflador = (LayoutInflater) contexto
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Creamos nuevas vistas (llamado por el layout)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach=false gives the row its layout parameters while leaving
        // the RecyclerView to add the view itself.
        View v = inflador.inflate(R.layout.elemento_listahistalarma, parent, false);
        return new ViewHolder(v);
    }

    // Rellenamos los datos de un item según su posición
    @Override
    public void onBindViewHolder(ViewHolder holder, int posicion) {
        InfoAlarmaHist alarmahist = alarmas.elemento(posicion); // Obtenemos la alarma

        // Rellenamos los datos con los datos de la alarma
        personalizaVista(holder, alarmahist);
    }

    public void personalizaVista(ViewHolder holder, InfoAlarmaHist alarmahist) {
        Resources res = contexto.getResources();
        holder.idalarma.setText(app.getStrKeyIdAlarma(alarmahist.getId_alarma()));
        holder.fechainicio.setText(alarmahist.getFecha_inicio());
        holder.horainicio.setText(alarmahist.getHora_inicio());
        holder.duracion.setText(alarmahist.conversionDuracion());

        // Rows are recycled, so both branches set visibility and background; without the else, a
        // reused row would keep showing the irrigation key of a previous record. INVISIBLE keeps
        // the cell's space, so the layout does not shift when no irrigation is linked (id 0 or
        // below).
        if (alarmahist.getId_riego() > 0){
            holder.idriego.setBackgroundColor(res.getColor(R.color.colorLimaCab));
            holder.idriego.setVisibility(View.VISIBLE);
            holder.idriego.setText(app.getStrKeyIdRiego(alarmahist.getId_riego()));
        }else {
            holder.idriego.setVisibility(View.INVISIBLE);
            holder.idriego.setBackgroundColor(res.getColor(R.color.colorPrimaryDark));
        }
        holder.tipoalarma.setText(alarmahist.getEnum_infoalarma().getTexto());

        int idres = alarmahist.getRecursoIconoEstado();

        // The icon resource id comes from the record itself, and FIT_END aligns the scaled image
        // to the end of its view.
        holder.icono.setImageResource(idres);
        holder.icono.setScaleType(ImageView.ScaleType.FIT_END);

    }

    // Indicamos el número de elementos de la lista
    @Override
    public int getItemCount() {
        return alarmas.tamanyo();
    }

    // Caché de elementos de un item
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView idalarma;
        public TextView fechainicio;
        public TextView horainicio;
        public TextView duracion;
        public TextView idriego;
        public TextView tipoalarma;

        public ImageView icono;

        public ViewHolder(View itemView) {
            super(itemView);
            idalarma = (TextView) itemView.findViewById(R.id.id_alarma);
            fechainicio = (TextView) itemView.findViewById(R.id.fechainicio3);
            horainicio = (TextView) itemView.findViewById(R.id.horainicio3);
            duracion = (TextView) itemView.findViewById(R.id.duracion3);
            idriego = (TextView) itemView.findViewById(R.id.id_riego3);
            tipoalarma = (TextView) itemView.findViewById(R.id.tipo_alarma2);
            icono = (ImageView) itemView.findViewById(R.id.logo_estado4);
        }
    }
}
