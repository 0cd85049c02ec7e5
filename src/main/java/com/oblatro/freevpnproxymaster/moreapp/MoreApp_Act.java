/*
 * Shows one row per entry of the static RR_FirstActivity.moreAppList, with the entry's name; a tap
 * opens the entry's store page through an ACTION_VIEW intent. The adapter reads that list at every
 * count and bind. The list must therefore be filled and non-null before this screen lays out, or
 * getItemCount throws.
 */
package com.oblatro.freevpnproxymaster.moreapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblatro.freevpnproxymaster.R;
import com.oblatro.freevpnproxymaster.activities.RR_FirstActivity;

/**
 * Lists the maker's other apps that the first screen fetched; a pick opens its store page.
 */
public class MoreApp_Act extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        RecyclerView list = findViewById(R.id.more_app_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass around
                // each inflated more_app_item row.
                return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.more_app_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final MoreAppList.DATum app = RR_FirstActivity.moreAppList.get(position);
                TextView name = holder.itemView.findViewById(R.id.more_app_name);
                name.setText(app.getName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For example, the package name a.b makes the link end in details?id=a.b.
                        // A null package name puts the text null there.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName())));
                    }
                });
            }

            @Override
            public int getItemCount() {
                // The row count follows the list's current size. A change to the list appears only
                // after the adapter is notified or rebuilt.
                return RR_FirstActivity.moreAppList.size();
            }
        });
    }
}
