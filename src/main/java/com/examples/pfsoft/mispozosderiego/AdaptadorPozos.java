package com.examples.pfsoft.mispozosderiego;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Adapter for the list of wells, showing name, address and an icon for the irrigation type.
 */
public class AdaptadorPozos extends RecyclerView.Adapter<AdaptadorPozos.ViewHolder> {
    protected LayoutInflater inflador;  // Crea Layouts a partir del XML
    protected AlmacenPozos pozos;     // Lista de objetos de tipo Pozo
    protected Context contexto;
    protected View.OnClickListener onClickListener;

    public AdaptadorPozos(Context contexto, AlmacenPozos pozos) {
        this.contexto = contexto;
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
        View v = inflador.inflate(R.layout.elemento_lista, parent, false);

        // The listener is fixed when the view is created; set it before the list first lays out.
        v.setOnClickListener(onClickListener);

        return new ViewHolder(v);
    }

    // Rellenamos los datos de un item según su posición
    @Override
    public void onBindViewHolder(ViewHolder holder, int posicion) {
        InfoPozoRiego pozo = pozos.elemento(posicion); // Obtenemos el pozo

        // Rellenamos los datos con los datos del pozo
        personalizaVista(holder, pozo);
    }

    public void personalizaVista(ViewHolder holder, InfoPozoRiego pozo) {
        int id;
        holder.nombre.setText(pozo.getNombre());
        holder.direccion.setText(pozo.getDireccion());
        // Drip wells get the wet icon, all others the generic water icon.
        if (pozo.isEs_goteo())
            id = R.mipmap.ic_wet;
        else
            id = R.mipmap.ic_waterelement;

        holder.foto.setImageResource(id);
        holder.foto.setScaleType(ImageView.ScaleType.FIT_END);

    }

    // Indicamos el número de elementos de la lista
    @Override
    public int getItemCount() {
        return pozos.tamanyo();
    }

    // Caché de elementos de un item
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nombre;
        public TextView direccion;
        public ImageView foto;

        public ViewHolder(View itemView) {
            super(itemView);
            nombre = (TextView) itemView.findViewById(R.id.selNombre);
            direccion = (TextView) itemView.findViewById(R.id.selDireccion);
            foto = (ImageView) itemView.findViewById(R.id.logo_esgoteo);
        }
    }
}
