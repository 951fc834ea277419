/*
 * Lists audio file paths in a RecyclerView, showing each row's name, last-modified date and size,
 * with an inline player and a popup menu. A tap on a row's play icon goes through the OpusPlayer
 * helper, which starts the shared player, and then updatePlayer, which re-posts itself every
 * second to move that row's seek bar until the player stops. The fields play_state, playing_holder
 * and is_playing are shared by all rows, so opening one row's player collapses the previously
 * opened one. The menu either asks Combine_Opus_File_Activity to rename by position or shares the
 * file.
 */
package com.ValteRix.opusaudiomergeropuscutter.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ValteRix.opusaudiomergeropuscutter.R;
import com.ValteRix.opusaudiomergeropuscutter.ui.Combine_Opus_File_Activity;
import com.ValteRix.opusaudiomergeropuscutter.utils.GlobalVariable;
import com.ValteRix.opusaudiomergeropuscutter.utils.Utility;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import top.oply.opuslib.OpusPlayer;

public class Adapter_Combine_show_All_OPUS extends RecyclerView.Adapter<Adapter_Combine_show_All_OPUS.MyViewHolder> {
    ArrayList<String> file_list;
    Context context;
    String File_Path;
    GlobalVariable globalVariable;
    int a;
    /**
     * One toggle shared by every row: 0 means the next tap on any row's play icon starts playback,
     * 1 means a tap on playing_holder's row pauses it and a tap on another row plays that one.
     */
    int play_state=0;
    /**
     * Holder whose player panel was opened last; it stays null until the first play tap and is
     * compared by identity to choose between pausing and switching rows.
     */
    MyViewHolder playing_holder;
    private OpusPlayer opusPlayer = null;
    /**
     * Set by OpusPlayer() and cleared by the polling runnable once isWorking() is false;
     * updatePlayer reads the position only while it is true.
     */
    boolean is_playing=false;
    View itemView;
    private ArrayList<String> filePath_arry=new ArrayList<>();
    /**
     * Every index of the list passed to the constructor starts as false here.
     */
    HashMap<Integer, Boolean> selecteditem=new HashMap<Integer, Boolean>();
    /**
     * Keeps a reference to the caller's list rather than a copy; the cast requires the application
     * object to be a GlobalVariable.
     */
    public Adapter_Combine_show_All_OPUS(ArrayList<String> file, Context context){
        this.file_list=file;
        this.context=context;
        globalVariable = ((GlobalVariable) context.getApplicationContext());
        for(int i=0;i<file.size();i++){
            selecteditem.put(i,false);
        }

    }




    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The field itemView holds only the most recently inflated row; each holder keeps its own
        // view.
        itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.combine_opus_file_adpater,parent,false);
        return new MyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // File_Path is overwritten on every bind. The shown name is the text after the last '/',
        // so "/a/b.opus" gives "b.opus", and a path with no '/' is shown whole because lastIndexOf
        // returns -1 and adding one gives 0.
        File_Path=file_list.get(position);
        String filename=File_Path.substring(File_Path.lastIndexOf("/")+1);
        holder.textView.setText(filename);
        File file = new File(file_list.get(position));
        // lastModified() returns 0 for a missing file, so such a row shows the epoch date in this
        // full-month-name pattern.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd-MMMM-yyyy");

        String f = sdf.format(new Date(file.lastModified()));
        holder.last_modified_date.setText(f);
        // Each bind resets the icon to play, so a recycled holder does not keep a pause icon left
        // over from another row.
        holder.img_play.setImageDrawable(context.getResources().getDrawable(R.drawable.play));
        holder.img_play.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // Playback starts when nothing is marked as playing or the tap is on a different
                // row than playing_holder; a second tap on the playing row takes the pause branch.
                if(play_state==0 || playing_holder!=holder) {
                    if(playing_holder!=null) {
                        playing_holder.lay_for_player.setVisibility(View.GONE);
                        playing_holder.img_play.setImageDrawable(context.getResources().getDrawable(R.drawable.play));
                    }
                    playing_holder=holder;
                    holder.lay_for_player.setVisibility(View.VISIBLE);
                    holder.img_play.setImageDrawable(context.getResources().getDrawable(R.drawable.pause));
                    play_state = 1;
                    // Creates the player singleton, plays this row's file and shows its duration.
                    OpusPlayer(holder, file_list.get(position));
                    // Each play tap starts its own one-second polling chain bound to this holder.
                    updatePlayer(holder);
                } else {
                    holder.lay_for_player.setVisibility(View.GONE);
                    holder.img_play.setImageDrawable(context.getResources().getDrawable(R.drawable.play));
                    play_state=0;
                    // opusPlayer is non-null here, because play_state only becomes 1 after
                    // OpusPlayer() has assigned it.
                    opusPlayer.pause();
                }

            }
        });
        // Size is computed in whole KiB by integer division; above 1024 KiB it is divided by
        // 1024.0 and shown with up to two decimals, so 3,145,728 bytes gives 3072 KiB and "3  MB",
        // while exactly 1024 KiB stays "1024  KB".
        String filePath =file_list.get(position);
        File files = new File(filePath);
        long filelength_int= files.length() / 1024;
        int filelength = Integer.parseInt(String.valueOf(filelength_int));
        if(filelength>1024){
            //convert in MB

            DecimalFormat df = new DecimalFormat("#0.##");
            double number=filelength/1024.0;
            String formattedValue = df.format(number);
            holder.txt_size.setText(formattedValue+"  MB");
        }
        else {
            DecimalFormat df = new DecimalFormat("#0.##");
            double number=filelength;
            String formattedValue = df.format(number);
            holder.txt_size.setText(formattedValue+"  KB");
        }

        // The position is captured at bind time, so the menu acts on the path that was bound to
        // this holder.
        holder.option_Menu_Btn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onClick(View view) {
                String path=file_list.get(position);
                Open_menu(holder,position,path);
            }
        });



    }

    /**
     * Gets the singleton lazily and starts the path. The duration is read immediately after
     * play() to fill the total-time label.
     */
    private void OpusPlayer(MyViewHolder holder, String path) {

        if(opusPlayer==null){
            opusPlayer=OpusPlayer.getInstance();
        }
        opusPlayer.play(path);
        is_playing=true;
        long duration = opusPlayer.getDuration();
        holder.duration.setText(Utility.geTimeDisplay(duration));

    }

    /**
     * While is_playing is true, copies the player's duration and current position into the
     * holder's seek bar and elapsed label, then schedules a check one second later that either
     * repeats this method or finishes the row.
     */
    public void updatePlayer(final MyViewHolder holder) {

        if (is_playing) {
            int duration = (int) opusPlayer.getDuration();
            holder.seekBar.setMax(duration);

            int current = (int) opusPlayer.getPosition();
            holder.start_duration.setText(Utility.geTimeDisplay(current));

            holder.seekBar.setProgress(current);
        }
        // Poll the player once a second until playback stops
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once playback stops, the bar and the elapsed label are set to the full duration
                // instead of the last polled position, and the next tap plays again.
                if (opusPlayer.isWorking()) {
                    updatePlayer(holder);
                } else {
                    int duration = (int) opusPlayer.getDuration();
                    holder.seekBar.setMax(duration);
                    is_playing = false;
                    play_state = 0;
                    holder.img_play.setImageDrawable(context.getResources().getDrawable(R.drawable.play));

                    int max = holder.seekBar.getMax();
                    holder.start_duration.setText(Utility.geTimeDisplay(max));

                    holder.seekBar.setProgress(max);
                }
            }
        }, 1000);
    }

    @SuppressLint("NonConstantResourceId")
    private void Open_menu(MyViewHolder holder, final int position, final String file_path)

    {
        // The popup is anchored to the row's menu button and offers the items of option_menu2.
        PopupMenu popupMenu=new PopupMenu(context,holder.option_Menu_Btn);
        popupMenu.inflate(R.menu.option_menu2);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.rename:
                    {
                        // Rename happens only when this adapter was built with that activity as
                        // its context; with any other context the item does nothing.
                        if(context instanceof Combine_Opus_File_Activity){
                            ((Combine_Opus_File_Activity) context).Open_Dialog_For_Update(position);
                        }

                        break;
                    }
                    case R.id.share:
                    {
                        Share_Audio(file_path);
                        break;
                    }

                }
                // Returning false reports the click as not consumed, but the chosen action has
                // already run by then.
                return false;
            }
        });
        popupMenu.show();

    }

    private void Share_Audio(String f) {
        // Receivers get a content Uri of the app's FileProvider, with read permission granted.
        Uri uri=FileProvider.getUriForFile(context, context.getPackageName()+".provider", new File(f));
        Intent intent=new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_SUBJECT,"Share Video");
        intent.putExtra(Intent.EXTRA_STREAM,uri);
        context.startActivity(Intent.createChooser(intent,"share:"));
    }


    @Override
    public int getItemCount() {
        // The count follows the shared list, so it changes as soon as the caller's list changes.
        return file_list.size();
    }


    /**
     * Looks up all row views once per holder; the seek bar and the two time labels are used only
     * while lay_for_player is shown.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView  textView,txt_size,last_modified_date;
        ImageView option_Menu_Btn,img_play;
        RelativeLayout lay_for_player;
        //Player......
        SeekBar seekBar;
        TextView start_duration,duration;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            textView =itemView.findViewById(R.id.title);
            txt_size=itemView.findViewById(R.id.size);
            last_modified_date=itemView.findViewById(R.id.date);
            option_Menu_Btn=itemView.findViewById(R.id.menu_btn);
            img_play=itemView.findViewById(R.id.play);
            lay_for_player=itemView.findViewById(R.id.lay_for_player);
            start_duration=itemView.findViewById(R.id.start_duration);
            duration=itemView.findViewById(R.id.duration);
            seekBar=itemView.findViewById(R.id.seekbar);
        }
    }


}
