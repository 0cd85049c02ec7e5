/*
 * Gives the VIP server list the same list-and-select flow, inflated from its own layout. Each row
 * binds a country name and flag from its server's code and hides the lock icon on every bind. A
 * tap records the server in selectedServer. Either branch then passes that server to the listener
 * set with setListener.
 */
package app.servers;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.vpn.core.AppConfig;
import app.vpn.core.ServerListener;

import com.anchorfree.partner.api.f.d_2;
import com.oblatro.freevpnproxymaster.R;
import com.oblatro.freevpnproxymaster.activities.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VipServersFragment extends Fragment {

    RecyclerView recyclerView;
    private VipServersAdapter adapter = new VipServersAdapter();
    /**
     * Empty until setServers is called; getItemCount reads its size directly.
     */
    private List<d_2> servers = new ArrayList<>();
    private ServerListener listener;

    /**
     * Set by the click handler right before onRegionSelected reads it through connectSelected.
     */
    d_2 selectedServer;

    public static Fragment newInstance() {
        return new VipServersFragment();
    }

    private void findViews(final View v) {
        // fragment_vip_servers must also contain a view with this id. Otherwise recyclerView is
        // null and onCreateView fails at setLayoutManager.
        recyclerView = v.findViewById(R.id.freeServersRecyclerview);
    }

    private void onRegionSelected(int position) {
        connectSelected(position);
    }

    public void setListener(ServerListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the caller's list reference and redraws all rows from it.
     */
    public void setServers(List<d_2> servers) {
        this.servers = servers;
        adapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip_servers, container, false);

        findViews(view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * The position is not used; the server comes from selectedServer.
     */
    public void connectSelected(int pos) {
        listener.onServerSelected(selectedServer);
    }

    /**
     * Only iServer reaches the listener; the name string is not forwarded.
     */
    public void connectServer(String server, d_2 iServer) {
        listener.onServerSelected(iServer);
    }

    public class VipServersAdapter extends RecyclerView.Adapter<VipRegionViewHolder> {

        VipServersAdapter() {
        }

        @NonNull
        @Override
        public VipRegionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VipRegionViewHolder(getLayoutInflater().inflate(R.layout.region_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VipRegionViewHolder holder, final int position) {
            holder.bind(servers.get(position));
        }

        @Override
        public int getItemCount() {
            return servers.size();
        }
    }

    public class VipRegionViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private ImageView imageView;
        private RelativeLayout itemLayout;
        ImageView lockerView;

        public VipRegionViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.region_title);
            imageView = itemView.findViewById(R.id.region_image);
            itemLayout = itemView.findViewById(R.id.itemView);
            lockerView = itemView.findViewById(R.id.locker);
        }

        public void bind(d_2 server) {
            boolean vip = AppConfig.isVip;
            // Hidden on each bind, so a recycled row never shows the lock, whatever the vip flag
            // is.
            lockerView.setVisibility(View.GONE);
            Resources r = MyApplication.getInstance().getResources();
            // Builds a country-only Locale from the server code to get a country name in the
            // device language.
            Locale l = new Locale("", server.a());
            nameText.setText(l.getDisplayCountry());
            // The flag drawable is named after the same code; getIdentifier gives 0 when none
            // matches.
            int id =  r.getIdentifier("drawable/" + server.a(), null, MyApplication.getInstance().getPackageName());
            imageView.setImageResource(id);

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getOuter().selectedServer = server;

                    // Position 3 gives 3 % 3 == 0 and goes through onRegionSelected to
                    // connectSelected, which sends selectedServer, just set to server. Position 4
                    // goes to connectServer with the display name and the same server. Either way
                    // the listener receives the tapped server.
                    if(getAdapterPosition()%3 == 0) {
                        getOuter().onRegionSelected(getAdapterPosition());
                    } else {
                        connectServer(l.getDisplayCountry(), server);
                    }
                }
            });
        }

        /**
         * Returns the enclosing fragment so the anonymous click listener can write its
         * selectedServer field.
         */
        final VipServersFragment getOuter() {
            return VipServersFragment.this;
        }
    }
}
