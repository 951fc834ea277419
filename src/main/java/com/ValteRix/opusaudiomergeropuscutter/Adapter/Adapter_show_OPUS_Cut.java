/*
 * Shows a list of audio files, one row per path, with the file's name, last-modified date and
 * size, an inline player, a title that opens the cutter screen, and a popup menu to rename, share
 * or delete. onBindViewHolder fills a row from the path at its position and wires its listeners. A
 * play tap goes through the OpusPlayer helper and then updatePlayer, which reschedules itself each
 * second to move the row's seek bar until the player stops. All rows share one lazily fetched
 * OpusPlayer and the play_state, playing_holder and is_playing fields. Rename and delete change
 * files on disk and then call Refresh on the hosting Show_Opus_For_Cut_Activity, which is how the
 * list learns of the change.
 */
package com.ValteRix.opusaudiomergeropuscutter.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ValteRix.opusaudiomergeropuscutter.R;
import com.ValteRix.opusaudiomergeropuscutter.ui.Cut_Opus_Activity;
import com.ValteRix.opusaudiomergeropuscutter.ui.Show_Opus_For_Cut_Activity;
import com.ValteRix.opusaudiomergeropuscutter.utils.Utility;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import top.oply.opuslib.OpusPlayer;

public class Adapter_show_OPUS_Cut extends RecyclerView.Adapter<Adapter_show_OPUS_Cut.MyViewHolder> {

    /**
     * Absolute file paths, one per row. The adapter reads entries by position but never adds or
     * removes them itself.
     */
    ArrayList<String> file_list;
    /**
     * Used for resources, dialogs and intents. When it is a Show_Opus_For_Cut_Activity, it also
     * receives Refresh calls after a rename or delete.
     */
    Context context;
    /**
     * One toggle shared by every row: 0 means idle, 1 means playing_holder's row plays.
     */
    int play_state = 0;
    /**
     * Row whose player panel is open, kept so that a tap on another row can hide this panel and
     * reset its icon.
     */
    MyViewHolder playing_holder;
    /**
     * Fetched from OpusPlayer.getInstance on the first play and reused for every row after that.
     */
    private OpusPlayer opusPlayer = null;
    /**
     * Set by the play helper and cleared by the polling task once the player stops. While it is
     * false, updatePlayer leaves the seek bar alone and only schedules the next check.
     */
    boolean is_playing=false;
    /**
     * Overwritten on each bind, so it holds the path of the last bound row rather than any
     * particular row.
     */
    String File_Path;
    View itemView;

    public Adapter_show_OPUS_Cut(ArrayList<String> file_list, Context context) {
        this.file_list = file_list;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_show_opus_for_cut, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        File_Path=file_list.get(position);
        // Keeps the text after the last slash, so "/a/b/song.opus" shows as "song.opus". A path
        // with no slash gives lastIndexOf -1, and the whole string is kept.
        String file_name = File_Path.substring(File_Path.lastIndexOf("/") + 1);
        holder.textView_title.setText(file_name);

        File file = new File(file_list.get(position));


        // Day, full month name and four-digit year, in the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMMM-yyyy");

        // File.lastModified returns 0 for a missing file, so such a row shows the epoch.
        Date date = new Date(file.lastModified());
        String lastmodifieddate = sdf.format(date);
        holder.last_modified_date.setText(lastmodifieddate);

        // Reset on every bind because a recycled view keeps the icon of the row it showed before.
        holder.img_play.setImageDrawable(context.getResources().getDrawable(R.drawable.play));

        holder.img_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap pauses only the row that plays; on any other row it closes that row's
                // player and plays the tapped file.
                if (play_state == 0 || playing_holder != holder) {
                    // Hides the previous row's panel and restores its play icon before this row
                    // takes over. On the very first play, playing_holder is still null.
                    if (playing_holder != null) {
                        playing_holder.lay_for_player.setVisibility(View.GONE);
                        playing_holder.img_play.setImageDrawable(context.getResources().getDrawable(R.drawable.play));
                    }
                    playing_holder = holder;
                    holder.lay_for_player.setVisibility(View.VISIBLE);
                    holder.img_play.setImageDrawable(context.getResources().getDrawable(R.drawable.pause));
                    play_state = 1;

                    // The helper plays this row's file and shows its duration.
                    OpusPlayer(holder, file_list.get(position));
                    // Starts a polling chain for this holder that runs until the shared player
                    // reports it has stopped.
                    updatePlayer(holder);

                } else {

                    // Reached only when play_state is 1 and the tapped row is playing_holder, so
                    // opusPlayer has already been created by the time pause is called.
                    holder.lay_for_player.setVisibility(View.GONE);
                    holder.img_play.setImageDrawable(context.getResources().getDrawable(R.drawable.play));
                    play_state = 0;
                    opusPlayer.pause();
                }
            }
        });

        holder.textView_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cutter screen, passing the file's path in the "path" extra.
                Intent intent = new Intent(context, Cut_Opus_Activity.class);
                intent.putExtra("path", file_list.get(position));
                context.startActivity(intent);
            }
        });

        // File size in KB, shown in MB above 1024 KB
        String path = file_list.get(position);

        // File.length returns 0 for a missing file, so such a row shows "0  KB".
        long file_length_Bytes = new File(path).length();

        // Integer division truncates to whole kilobytes first: 1536000 bytes gives 1500, and 1023
        // bytes gives 0.
        double file_length_Kb = Integer.parseInt(String.valueOf(file_length_Bytes / 1024));

        // The test is strict, so exactly 1024 KB stays "1024  KB". For 1500 KB, 1500/1024 =
        // 1.4648..., which the "#0.##" pattern formats as "1.46  MB".
        if (file_length_Kb > 1024) {

            double size = file_length_Kb / 1024;
            DecimalFormat df2 = new DecimalFormat("#0.##");

            String format = df2.format(size);
            holder.txt_size.setText(format + "  MB");
        } else {

            double size = file_length_Kb;
            DecimalFormat df2 = new DecimalFormat("#0.##");

            String format = df2.format(size);
            holder.txt_size.setText(format + "  KB");
        }

        holder.option_Menu_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position used here was captured when the row was bound, not looked up at tap
                // time.
                String file_path = file_list.get(position);

                Open_menu(holder, position, file_path);
            }
        });


    }

    /**
     * Plays the path on the shared player and writes the total length, read right after play, to
     * the row's duration text through Utility.geTimeDisplay.
     */
    private void OpusPlayer(MyViewHolder holder, String path) {

        if (opusPlayer == null)
            opusPlayer = OpusPlayer.getInstance();
        opusPlayer.play(path);
        is_playing = true;
        long duration= opusPlayer.getDuration();
        holder.duration.setText(Utility.geTimeDisplay(duration));




    }
    /**
     * Copies the player's length and current position into the seek bar and the elapsed-time text,
     * then posts a check one second later that either repeats this step or finishes the row.
     */
    public void updatePlayer(MyViewHolder holder) {


        if(is_playing){
            // Cast to int because SeekBar takes int values for its max and progress.
            int duration= (int) opusPlayer.getDuration();
            holder.seekBar.setMax(duration);
            int current_pos= (int) opusPlayer.getPosition();
            holder.start_duration.setText(Utility.geTimeDisplay(current_pos));
            holder.seekBar.setProgress(current_pos);
        }

        // Poll the player every second until playback stops
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Keeps polling while the player reports it is working; once it stops, the bar is
                // pinned to its end and the next tap plays again.
                if(opusPlayer.isWorking()){
                    updatePlayer(holder);
                }else{
                    // Sets max and progress to the same value so the bar reads full, and the
                    // elapsed text shows the total length.
                    int duration= (int) opusPlayer.getDuration();
                    holder.seekBar.setMax(duration);
                    is_playing =false;
                    play_state = 0;
                    holder.img_play.setImageDrawable(context.getResources().getDrawable(R.drawable.play));
                    int current_pos= holder.seekBar.getMax();
                    holder.start_duration.setText(Utility.geTimeDisplay(current_pos));
                    holder.seekBar.setProgress(current_pos);
                }
            }
        },1000);

    }

    /**
     * Anchors the popup at the row's menu button. Each menu entry calls its helper with the path
     * or position captured at bind time.
     */
    private void Open_menu(MyViewHolder holder, int position, String file_path) {

        PopupMenu menu = new PopupMenu(context, holder.option_Menu_Btn);
        menu.inflate(R.menu.option_menu);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {


                switch (item.getItemId()) {

                    case R.id.rename:

                        Open_Dialog_For_Update(position);

                        break;

                    case R.id.share:

                        Share_Audio(file_path);

                        break;

                    case R.id.delete:

                        Open_Dialog_For_Dlt(position);


                        break;

                }

                // Returning false reports the click as not consumed. The chosen action has already
                // run by this point.
                return false;
            }
        });
        menu.show();
    }

    private void Share_Audio(String file_path) {

        // The authority is the package name plus ".provider", which must match a FileProvider
        // declared for the app. The content URI plus the read grant lets the receiving app open
        // the file.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(file_path));
        Intent share = new Intent(Intent.ACTION_SEND);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.setType("audio/*");
        share.putExtra(Intent.EXTRA_SUBJECT, "Share Video");
        share.putExtra(Intent.EXTRA_STREAM, uri);

        // Shows a chooser, so the user picks which app receives the audio.
        context.startActivity(Intent.createChooser(share, "share:"));
    }


    private void Open_Dialog_For_Dlt(int position) {

        AlertDialog.Builder alertdialog = new AlertDialog.Builder(context);
        alertdialog.setTitle("Delete...");
        alertdialog.setMessage("Do you want to delete?");
        alertdialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                File file = new File(file_list.get(position));

                // Nothing is shown when the file is already gone, but Refresh still runs
                // afterwards.
                if (file.exists()) {
                    Toast.makeText(context, file.delete() ? "Delete Done" : "Delete failed", Toast.LENGTH_SHORT).show();
                }
                if (context instanceof Show_Opus_For_Cut_Activity) {

                    ((Show_Opus_For_Cut_Activity) context).Refresh();

                }
            }
        });
        // A null listener means "No" only dismisses the dialog.
        alertdialog.setNegativeButton("No", null);
        alertdialog.show();

    }

    private void Open_Dialog_For_Update(int position) {

        AlertDialog.Builder alertdialog = new AlertDialog.Builder(context);
        alertdialog.setTitle("Update?");
        alertdialog.setMessage("Update title!");

        final EditText Title = new EditText(context);
        String file_name_ = file_list.get(position);
        // The edit field starts with the current name taken from the path, as in the row title.
        String file_name = file_name_.substring(file_name_.lastIndexOf("/") + 1);

        // Drop the ".opus" extension
        Title.setText(file_name.substring(0, file_name.length() - 5));

        alertdialog.setView(Title);
        alertdialog.setCancelable(true);

        alertdialog.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // The new path is the trimmed text plus ".opus", placed in the same folder as the
                // old file.
                String new_title = Title.getText().toString().trim();
                String old_file_path = file_list.get(position);
                File file = new File(old_file_path);
                String folder_name = file.getParent() + "/";
                String new_file_path = folder_name + new_title + ".opus";

                File new_file = new File(new_file_path);

                // A name that a file has already is refused. The list is not edited here; it only
                // reflects the new name after Refresh reloads it.
                if (new_file.exists() || !file.renameTo(new_file)) {
                    Toast.makeText(context, "Rename failed", Toast.LENGTH_SHORT).show();
                }

                // Refresh runs whether or not the rename succeeded.
                if (context instanceof Show_Opus_For_Cut_Activity) {

                    ((Show_Opus_For_Cut_Activity) context).Refresh();

                }

            }
        });

        alertdialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel only closes the dialog; the file is untouched.
                dialogInterface.cancel();
            }
        });

        AlertDialog alert = alertdialog.create();
        alert.show();
        // Gives the dialog window a white background.
        alert.getWindow().setBackgroundDrawableResource(android.R.color.white);

    }

    @Override
    public int getItemCount() {
        // The row count is always the current size of the path list.
        return file_list.size();
    }

    /**
     * Caches a row's child views, looked up once when the row is inflated so that later binds need
     * no searches.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textView_title, last_modified_date, start_duration, duration;
        ImageView option_Menu_Btn;
        ImageView  img_play;
        TextView txt_size;
        /**
         * Panel holding the seek bar and time labels, visible only on the row that is playing.
         */
        RelativeLayout lay_for_player;
        SeekBar seekBar;

        public MyViewHolder(View itemView) {
            super(itemView);


            textView_title = itemView.findViewById(R.id.title);
            txt_size = itemView.findViewById(R.id.size);

            last_modified_date = itemView.findViewById(R.id.date);

            option_Menu_Btn = itemView.findViewById(R.id.menu_btn);

            img_play=itemView.findViewById(R.id.play);
            lay_for_player=itemView.findViewById(R.id.lay_for_player);
            start_duration=itemView.findViewById(R.id.start_duration);
            duration=itemView.findViewById(R.id.duration);
            seekBar=itemView.findViewById(R.id.seekbar);

        }
    }
}
