/*
 * Shows a list of servers in a RecyclerView and reports the one the user taps to a ServerListener.
 * The host supplies the data through setServers and the callback through setListener. The adapter
 * reads the fragment's servers field on every bind, so swapping the list and notifying refreshes
 * the rows. A tap stores the server in selectedServer, and both click branches then hand that same
 * server to the listener.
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

import app.vpn.core.ServerListener;

import com.anchorfree.partner.api.f.d_2;
import com.oblatro.freevpnproxymaster.R;
import com.oblatro.freevpnproxymaster.activities.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FreeServersFragment extends Fragment {

    RecyclerView recyclerView;
    /**
     * Created together with the fragment, before any view exists, so setServers can notify it even
     * before onCreateView attaches it to the RecyclerView.
     */
    private ServersAdapter adapter = new ServersAdapter();
    /**
     * Starts empty, so getItemCount returns 0 until setServers supplies a list.
     */
    private List<d_2> servers = new ArrayList<>();
    /**
     * Must be set before any row can be tapped, because every click path calls onServerSelected on
     * it directly.
     */
    private ServerListener listener;

    /**
     * Written by the click handler just before connectSelected reads it. connectSelected takes the
     * server from this field rather than from its position argument.
     */
    d_2 selectedServer;

    /**
     * The new fragment has no servers and no listener; setServers and setListener must follow.
     */
    public static Fragment newInstance() {
        return new FreeServersFragment();
    }

    private void findViews(final View v) {
        recyclerView = v.findViewById(R.id.freeServersRecyclerview);
    }

    private void onItemClicked(int position) {
        connectSelected(position);
    }

    public void setListener(ServerListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list appear after the
     * next notify.
     */
    public void setServers(List<d_2> servers) {
        this.servers = servers;
        adapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_free_servers, container, false);

        findViews(view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    public void connectSelected(int pos) {
        listener.onServerSelected(selectedServer);
    }

    public class ServersAdapter extends RecyclerView.Adapter<RegionViewHolder> {

        ServersAdapter() {
        }

        @NonNull
        @Override
        public RegionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RegionViewHolder(getLayoutInflater().inflate(R.layout.region_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RegionViewHolder holder, final int position) {
            holder.bind(servers.get(position));
        }

        @Override
        public int getItemCount() {
            return servers.size();
        }
    }

    public class RegionViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private ImageView imageView;
        private RelativeLayout itemLayout;
        ImageView lockerView;

        public RegionViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.region_title);
            imageView = itemView.findViewById(R.id.region_image);
            itemLayout = itemView.findViewById(R.id.itemView);
            lockerView = itemView.findViewById(R.id.locker);
            // Free rows never show the lock icon. It is hidden once here because bind never
            // changes it.
            lockerView.setVisibility(View.GONE);
        }

        public void bind(d_2 server) {
            Resources r = MyApplication.getInstance().getResources();
            // A Locale with an empty language and the server code as its country turns the code
            // from a() into a country name in the device language.
            Locale l = new Locale("", server.a());
            nameText.setText(l.getDisplayCountry());
            // The flag is looked up as a drawable named after the same code; getIdentifier returns
            // 0 when no drawable has that name.
            int id =  r.getIdentifier("drawable/" + server.a(), null, MyApplication.getInstance().getPackageName());
            imageView.setImageResource(id);

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getOuter().selectedServer = server;
                    // Positions 0, 3 and 6 go through onItemClicked to connectSelected, which
                    // sends selectedServer, set one line above to this same server. Other
                    // positions send server directly. A position of -1 gives -1 % 3 == -1 and
                    // takes the direct branch.
                    if(getAdapterPosition()%3 == 0) {
                        getOuter().onItemClicked(getAdapterPosition());
                    } else {
                        listener.onServerSelected(server);
                    }
                }
            });
        }

        /**
         * Lets the anonymous click listener reach the enclosing fragment's fields and methods.
         */
        final FreeServersFragment getOuter() {
            return FreeServersFragment.this;
        }
    }
}
