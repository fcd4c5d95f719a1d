/*
 * Feeds a RecyclerView with irrigation-history rows built from InfoEstadoPozo records, reading the
 * AlmacenInfoEstado store by position for both the row count and each bind. personalizaVista
 * writes the record's key, start date and time, duration, program, six sector indicators, flow,
 * power and a status icon into the views the ViewHolder found once at creation. The application
 * object formats the irrigation key, and the context's resources supply the on and off sector
 * colors.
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

import java.text.DecimalFormat;

public class AdaptadorRiegoHist extends RecyclerView.Adapter<AdaptadorRiegoHist.ViewHolder> {
    protected LayoutInflater inflador;  // Crea Layouts a partir del XML
    protected AlmacenInfoEstado riegos;     // Lista de riegos del histórico
    protected Context contexto;
    private Aplicacion app;

    public AdaptadorRiegoHist(Context contexto, AlmacenInfoEstado riegos) {
        this.contexto = contexto;
        // Kept so that personalizaVista can turn the irrigation id into its key through
        // getStrKeyIdRiego.
        app = (Aplicacion) contexto.getApplicationContext();

        this.riegos = riegos;
        inflador = (LayoutInflater) contexto
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Creamos nuevas vistas (llamado por el layout)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // As in the other adapters, the RecyclerView, not the inflater, attaches the row to the
        // parent.
        View v = inflador.inflate(R.layout.elemento_listahistriego, parent, false);
        return new ViewHolder(v);
    }

    // Rellenamos los datos de un item según su posición
    @Override
    public void onBindViewHolder(ViewHolder holder, int posicion) {
        InfoEstadoPozo estadopozo = riegos.elemento(posicion); // Obtenemos el riego

        // Rellenamos los datos con los datos del riego
        personalizaVista(holder, estadopozo);
    }

    public void personalizaVista(ViewHolder holder, InfoEstadoPozo estadopozo) {
        // Resources are fetched on each bind to supply the sector colors below.
        Resources res = contexto.getResources();
        holder.idriego.setText(app.getStrKeyIdRiego(estadopozo.getId_riego()));
        holder.fechainicio.setText(estadopozo.getFecha_inicio());
        holder.horainicio.setText(estadopozo.getHora_inicio());
        holder.duracion.setText(estadopozo.conversionDuracion());
        // The program number is shown as plain decimal text, so 3 becomes "3".
        holder.programa.setText(Integer.toString(estadopozo.getPrograma()));
        // Each of the six sector labels is colored on or off according to esSectorActivo for
        // sectors 1 through 6. Every branch sets a color, so a recycled row never keeps another
        // record's sector state.
        if (estadopozo.esSectorActivo(1)) {
            holder.sector1.setTextColor(res.getColor(R.color.colorVerdeOn));
        } else {
            holder.sector1.setTextColor(res.getColor(R.color.colorGrisOff));
        }
        if (estadopozo.esSectorActivo(2)) {
            holder.sector2.setTextColor(res.getColor(R.color.colorVerdeOn));
        } else {
            holder.sector2.setTextColor(res.getColor(R.color.colorGrisOff));
        }
        if (estadopozo.esSectorActivo(3)) {
            holder.sector3.setTextColor(res.getColor(R.color.colorVerdeOn));
        } else {
            holder.sector3.setTextColor(res.getColor(R.color.colorGrisOff));
        }
        if (estadopozo.esSectorActivo(4)) {
            holder.sector4.setTextColor(res.getColor(R.color.colorVerdeOn));
        } else {
            holder.sector4.setTextColor(res.getColor(R.color.colorGrisOff));
        }
        if (estadopozo.esSectorActivo(5)) {
            holder.sector5.setTextColor(res.getColor(R.color.colorVerdeOn));
        } else {
            holder.sector5.setTextColor(res.getColor(R.color.colorGrisOff));
        }
        if (estadopozo.esSectorActivo(6)) {
            holder.sector6.setTextColor(res.getColor(R.color.colorVerdeOn));
        } else {
            holder.sector6.setTextColor(res.getColor(R.color.colorGrisOff));
        }
        // The "#.0" pattern always prints exactly one decimal and drops a leading zero: 12.34
        // shows "12.3", 0.5 shows ".5", and 0 shows ".0".
        DecimalFormat fmt = new DecimalFormat("#.0");
        holder.caudal.setText(fmt.format(estadopozo.getCaudal()));
        holder.potencia.setText(fmt.format(estadopozo.getPot_consumida()));

        int idres;

        // Records in state ALM_RIEGO_PROG or ALM_RIEGO_MAN get the red watering-can icon in this
        // list instead of the icon the record picks for itself; every other state uses
        // getRecursoIconoEstado.
        if (estadopozo.getEnum_estadopozo() == ETipoEstado.ALM_RIEGO_PROG ||
            estadopozo.getEnum_estadopozo() == ETipoEstado.ALM_RIEGO_MAN)
            idres = R.mipmap.ic_regadera_red;
        else
            idres = estadopozo.getRecursoIconoEstado();

        holder.icono.setImageResource(idres);
        holder.icono.setScaleType(ImageView.ScaleType.FIT_END);

    }

    // Indicamos el número de elementos de la lista
    @Override
    public int getItemCount() {
        // The row count follows the store's size, so the positions passed to onBindViewHolder run
        // from 0 to tamanyo()-1.
        return riegos.tamanyo();
    }

    // Caché de elementos de un item
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView idriego;
        public TextView fechainicio;
        public TextView horainicio;
        public TextView duracion;
        public TextView programa;
        public TextView sector1;
        public TextView sector2;
        public TextView sector3;
        public TextView sector4;
        public TextView sector5;
        public TextView sector6;
        public TextView caudal;
        public TextView potencia;

        public ImageView icono;

        /**
         * Each row view is looked up once by id, so binding a recycled row needs no further
         * findViewById calls; sector2_1 to sector2_6 map in order to sector1 to sector6.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            idriego = (TextView) itemView.findViewById(R.id.id_riego2);
            fechainicio = (TextView) itemView.findViewById(R.id.fechainicio2);
            horainicio = (TextView) itemView.findViewById(R.id.horainicio2);
            duracion = (TextView) itemView.findViewById(R.id.duracion2);
            programa = (TextView) itemView.findViewById(R.id.programa2);
            sector1 = (TextView) itemView.findViewById(R.id.sector2_1);
            sector2 = (TextView) itemView.findViewById(R.id.sector2_2);
            sector3 = (TextView) itemView.findViewById(R.id.sector2_3);
            sector4 = (TextView) itemView.findViewById(R.id.sector2_4);
            sector5 = (TextView) itemView.findViewById(R.id.sector2_5);
            sector6 = (TextView) itemView.findViewById(R.id.sector2_6);
            caudal = (TextView) itemView.findViewById(R.id.caudal2);
            potencia = (TextView) itemView.findViewById(R.id.potencia2);
            icono = (ImageView) itemView.findViewById(R.id.logo_estado3);
        }
    }
}
