package com.examples.pfsoft.mispozosderiego;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

/**
 * Adapter for the current state of each well; each row joins a state and a well found at the same
 * position in two separate stores.
 */
public class AdaptadorEstadoPozos extends RecyclerView.Adapter<AdaptadorEstadoPozos.ViewHolder> {
    protected LayoutInflater inflador;  // Crea Layouts a partir del XML
    protected AlmacenInfoEstado estadopozos;     // Lista de estados de los pozos
    protected AlmacenPozos pozos;
    protected Context contexto;
    protected View.OnClickListener onClickListener;

    public AdaptadorEstadoPozos(Context contexto, AlmacenInfoEstado estadopozos, AlmacenPozos pozos) {
        this.contexto = contexto;
        this.estadopozos = estadopozos;
        this.pozos = pozos;
        inflador = (LayoutInflater) contexto
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Para guardar una referencia al Listener
    public void setOnItemClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    // Creamos nuevas vistas (llamado por el layout)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflador.inflate(R.layout.elemento_listaestados, parent, false);

        // The shared listener is set when a view is created, so setOnItemClickListener must be
        // called before the first rows are made; views created earlier keep the old listener.
        v.setOnClickListener(onClickListener);

        return new ViewHolder(v);
    }

    // Rellenamos los datos de un item según su posición
    @Override
    public void onBindViewHolder(ViewHolder holder, int posicion) {
        // State and well are matched by index alone, so both stores must hold the same wells in
        // the same order; a shorter well store throws here.
        InfoEstadoPozo estadopozo = estadopozos.elemento(posicion); // Obtenemos el estado
        InfoPozoRiego pozo = pozos.elemento(posicion); // Obtenemos el pozo

        // Rellenamos los datos con los datos del pozo
        personalizaVista(holder, estadopozo, pozo);
    }

    public void personalizaVista(ViewHolder holder, InfoEstadoPozo estadopozo, InfoPozoRiego pozo) {
        int idres = estadopozo.getRecursoIconoEstado();

        holder.nombre.setText(pozo.getNombre());
        holder.infoestado.setText(estadopozo.getEnum_estadopozo().getTexto());

        // The SMS timestamp is taken as epoch milliseconds and shown in the device's locale and
        // time zone.
        holder.fechasms.setText(DateFormat.getDateTimeInstance().format(new Date(estadopozo.getFechahora_sms())));
        holder.foto.setImageResource(idres);
        holder.foto.setScaleType(ImageView.ScaleType.FIT_END);

    }

    // Indicamos el número de elementos de la lista
    @Override
    public int getItemCount() {
        // The count follows the state store only, not the well store.
        return estadopozos.tamanyo();
    }

    // Caché de elementos de un item
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nombre;
        public TextView infoestado;
        public TextView fechasms;
        public ImageView foto;

        public ViewHolder(View itemView) {
            super(itemView);
            nombre = (TextView) itemView.findViewById(R.id.selNombre2);
            infoestado = (TextView) itemView.findViewById(R.id.selTipoEstado);
            fechasms = (TextView) itemView.findViewById(R.id.selFechaSMS);
            foto = (ImageView) itemView.findViewById(R.id.logo_estado);
        }
    }
}
