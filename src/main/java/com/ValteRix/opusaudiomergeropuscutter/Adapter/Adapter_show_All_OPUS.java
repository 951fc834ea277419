/*
 * Lists audio file paths in a RecyclerView, one row per path, each showing its name, last-modified
 * date, size, a small inline player, a check box and an options menu. Selection is tracked per
 * adapter position in a map and in an ordered path list, and the count is mirrored into the
 * application's GlobalVariable. Once two or more files are checked, the button opens
 * Combine_Opus_File_Activity with the checked paths. Playback goes through one shared OpusPlayer,
 * with a one-second polling loop driving the playing row's seek bar. Rename and delete change
 * files on disk, then ask a hosting Show_All_OPUS_For_Combin_Activity to reload the list.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ValteRix.opusaudiomergeropuscutter.R;
import com.ValteRix.opusaudiomergeropuscutter.ui.Combine_Opus_File_Activity;
import com.ValteRix.opusaudiomergeropuscutter.ui.Show_All_OPUS_For_Combin_Activity;
import com.ValteRix.opusaudiomergeropuscutter.utils.GlobalVariable;
import com.ValteRix.opusaudiomergeropuscutter.utils.Utility;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import top.oply.opuslib.OpusPlayer;

public class Adapter_show_All_OPUS extends RecyclerView.Adapter<Adapter_show_All_OPUS.MyViewHolder> {

    /**
     * Full paths in display order; the row position is the index into this list and the key into
     * selecteditem.
     */
    ArrayList<String> file_list;
    Context context;
    TextView text_file_count;
    View itemView;

     /**
      * Running count of checked rows, changed only by the check-box handler and copied into
      * GlobalVariable after each change.
      */
     int selectedCount;
    private Button btn_select_selected_file;
    /**
     * Position-to-checked map; every key starts false so lookups return the cached Boolean
     * instances that the == Boolean.FALSE tests compare against.
     */
    HashMap<Integer, Boolean> selecteditem = new HashMap<>();
    String File_Path;
    GlobalVariable globalVariable;

    /**
     * Checked paths in the order they were ticked; this list is what the combine screen receives.
     */
    private ArrayList<String> filePath_arry = new ArrayList<>();

    /**
     * The selection map is sized from the list given here, so positions added to file_list later
     * have no entry and read as checked in the bind test.
     */
    public Adapter_show_All_OPUS(ArrayList<String> file_list, TextView text_file_count, Context context, Button btn_select_selected_file) {
        this.file_list = file_list;
        this.context = context;
        this.globalVariable = (GlobalVariable) context.getApplicationContext();
        this.text_file_count = text_file_count;
        this.btn_select_selected_file = btn_select_selected_file;

        // Boxing false goes through Boolean.valueOf, which yields Boolean.FALSE, so identity
        // comparison in onBindViewHolder works.
        for (int i = 0; i < file_list.size(); i++) {
            selecteditem.put(i, false);
        }


    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflated row is also kept in the itemView field, which ends up holding the most
        // recently created row.
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_show_all_opus_file, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // File_Path is a field, so it holds the path of whichever row was bound last, not a
        // per-row value.
        File_Path = file_list.get(position);
        // Keeps the text after the last slash; a path without a slash gives lastIndexOf -1 and so
        // shows in full.
        String audioFilenameforDisplay = File_Path.substring(File_Path.lastIndexOf("/") + 1);
        holder.textView.setText(audioFilenameforDisplay);

        File latestModifiedFile = new File(file_list.get(position));
        // Pattern gives a two-digit day, the full month name and a four-digit year, using the
        // default locale.
        DateFormat sdf = new SimpleDateFormat("dd-MMMM-yyyy");
        Date lastModDate = new Date(latestModifiedFile.lastModified());
        holder.last_modified_date.setText(sdf.format(lastModDate));

        // block for play audio start
        holder.img_play.setImageDrawable(context.getResources().getDrawable(R.drawable.play));

        holder.img_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // playerState and opusPlayer are shared by every row: a tap pauses only the row that
                // plays; on any other row it closes that row's player and plays the tapped file.
                if (playerState == 0 || playing_holder != holder) {
                    if (playing_holder != null) {
                        playing_holder.lay_for_player.setVisibility(View.GONE);
                        playing_holder.img_play.setImageDrawable(context.getResources().getDrawable(R.drawable.play));
                    }
                    playing_holder = holder;
                    holder.lay_for_player.setVisibility(View.VISIBLE);
                    holder.img_play.setImageDrawable(context.getResources().getDrawable(R.drawable.pause));

                    playerState = 1;
                    // The helper plays the tapped row's own path and shows its duration.
                    OpusPlayer(holder, file_list.get(position));
                    updatePlayer(holder);
                } else {
                    holder.lay_for_player.setVisibility(View.GONE);
                    holder.img_play.setImageDrawable(context.getResources().getDrawable(R.drawable.play));
                    playerState = 0;
                    opusPlayer.pause();

                }
            }
        });


        // block for play audio end


        // block for code for selected item start
        if (selecteditem.get(position) == Boolean.FALSE) {
            holder.image_check.setImageResource(R.drawable.un_check_box);

        } else {
            holder.image_check.setImageResource(R.drawable.check_box);

            // While binding, the combine button is only ever shown here, never hidden, and only
            // when the global count is exactly two.
            if (globalVariable.getSelectedCount() == 2) {
                btn_select_selected_file.setVisibility(View.VISIBLE);

            }

        }

        holder.image_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The position captured at bind time is used as the key, so the toggle flips the
                // entry for the row this holder was last bound to.
                if (selecteditem.get(position) == Boolean.FALSE) {
                    selecteditem.put(position, true);
                    // The path is appended, so the combine screen receives files in the order they
                    // were ticked.
                    filePath_arry.add(file_list.get(position));
                    holder.image_check.setImageResource(R.drawable.check_box);
                    selectedCount = selectedCount + 1;
                    globalVariable.setSelectedCount(selectedCount);
                    text_file_count.setText("Selected: " + String.valueOf(globalVariable.getSelectedCount()));
                    if (globalVariable.getSelectedCount() > 0) {
                        text_file_count.setVisibility(View.VISIBLE);
                    }
                    // Two or more checked rows are needed to combine, so the button appears at two
                    // and disappears at one or zero.
                    if (globalVariable.getSelectedCount() >= 2) {
                        btn_select_selected_file.setVisibility(View.VISIBLE);

                    }
                    if (globalVariable.getSelectedCount() <= 1) {
                        btn_select_selected_file.setVisibility(View.GONE);

                    }
                } else {
                    selecteditem.put(position, false);
                    holder.image_check.setImageResource(R.drawable.un_check_box);
                    // Removes the first equal path string, which drops this row's entry from the
                    // ordered list.
                    filePath_arry.remove(file_list.get(position));
                    selectedCount = selectedCount - 1;
                    globalVariable.setSelectedCount(selectedCount);
                    text_file_count.setText("Selected: " + String.valueOf(globalVariable.getSelectedCount()));
                    if (globalVariable.getSelectedCount() == 0) {
                        text_file_count.setVisibility(View.GONE);
                        btn_select_selected_file.setVisibility(View.GONE);

                    }
                    if (globalVariable.getSelectedCount() >= 2) {
                        btn_select_selected_file.setVisibility(View.VISIBLE);

                    }
                    if (globalVariable.getSelectedCount() <= 1) {
                        btn_select_selected_file.setVisibility(View.GONE);

                    }
                }

            }
        });

        // Each bind replaces this listener, but every version sends the same filePath_arry under
        // the "paths" key.
        btn_select_selected_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Combine_Opus_File_Activity.class);
                intent.putExtra("paths", filePath_arry);
                context.startActivity(intent);
            }
        });
        // block for code for selected item end


        // block for show file size while we load in the recycler  view start
        String destinationPath = file_list.get(position);
        // Bytes are integer-divided into whole kilobytes first, e.g. 3,500,000 bytes gives 3417.
        int file_size = Integer.parseInt(String.valueOf(new File(destinationPath).length() / 1024));

        // Above 1024 KB the size is shown in megabytes with up to two decimals, so 3417 KB gives
        // 3.3369 and prints "3.34  MB"; 500,000 bytes gives 488 and prints "488  KB", and exactly
        // 1024 KB still prints as KB.
        if (file_size > 1024) {
            DecimalFormat df = new DecimalFormat("#0.##");
            double d_size = file_size / 1024.00;
            String size = df.format(d_size);
            holder.txt_size.setText(size + "  MB");
        } else {
            DecimalFormat df = new DecimalFormat("#0.##");
            String size = df.format(file_size);
            holder.txt_size.setText(size + "  KB");
        }
        // block for show file size while we load in the recycler  view end


        // code for open menu start

        holder.option_Menu_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is read when the menu button is tapped, using the position captured at
                // bind time.
                String file_path = file_list.get(position);
                Open_menu(holder, position, file_path);
            }
        });
        // code for open menu end


    }

    // variable for player audio
    private OpusPlayer opusPlayer = null;
    /**
     * is_playing gates the progress reads in updatePlayer; playerState is 1 while a row plays and
     * 0 otherwise; playing_holder is the row whose player strip is open.
     */
    boolean is_playing = false;
    int playerState = 0;
    MyViewHolder playing_holder;

    /**
     * Fetches the shared player instance once and reuses it, plays the path, then shows its total
     * duration in this row.
     */
    private void OpusPlayer(MyViewHolder holder, String path) {
        // The instance is fetched lazily on the first play and reused for every later row.
        if(opusPlayer == null)
            opusPlayer = OpusPlayer.getInstance();
        opusPlayer.play(path);
        is_playing = true;

        // The duration is read right after play() starts and is shown in the row's total-time
        // text.
        long duration = opusPlayer.getDuration();
        holder.duration.setText(Utility.geTimeDisplay(duration));
    }

    /**
     * Reads total length and current position from the shared player, casting both to int for the
     * seek bar, then schedules the next poll.
     */
    public void updatePlayer(MyViewHolder holder) {
        if (is_playing) {
            int total = (int) opusPlayer.getDuration();
            holder.seekBar.setMax(total);

            int current = (int) opusPlayer.getPosition();
            holder.start_duration.setText(Utility.geTimeDisplay(current));
            holder.seekBar.setProgress(current);
        }

        // Each call schedules exactly one follow-up on the calling thread's looper, so polling
        // runs once a second while the player is working. Once it stops, the bar is pinned full,
        // the elapsed text equals the total, and the next tap plays again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(opusPlayer.isWorking()) {
                    updatePlayer(holder);
                }else{
                    // Ending playback resets both flags, so the next tap on any row takes the play
                    // branch.
                    int total = (int) opusPlayer.getDuration();
                    holder.seekBar.setMax(total);
                    is_playing = false;
                    playerState = 0;
                    holder.img_play.setImageDrawable(context.getResources().getDrawable(R.drawable.play));
                    int current = holder.seekBar.getMax();
                    holder.start_duration.setText(Utility.geTimeDisplay(current));
                    holder.seekBar.setProgress(current);
                }

            }
        }, 1000);
    }

    private void Open_menu(MyViewHolder holder, final int position, final String file_path) {

        // The popup is anchored to the row's menu button and inflated from the option menu
        // resource.
        PopupMenu popupMenu = new PopupMenu(context, holder.option_Menu_Btn);
        popupMenu.inflate(R.menu.option_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Rename and delete open confirmation dialogs keyed by position; share works
                // directly on the path.
                switch (item.getItemId()) {
                    case R.id.rename:
                        Open_Dialog_For_Update(position);

                        break;
                    case R.id.delete:
                        Open_Dialog_For_Dlt(position);

                        break;
                    case R.id.share:
                        Share_Audio(file_path);

                        break;

                }

                // Returning false does not stop the chosen action from running, since each case
                // has already dispatched its dialog or share.
                return false;
            }
        });
        popupMenu.show();
    }


    private void Share_Audio(String file_path) {
        // The authority is the package name plus ".provider", which must match a FileProvider
        // declared by the app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(file_path));
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // The read grant lets the receiving app open the content URI without file access of its
        // own.
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.setType("audio/*");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Video");
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(sendIntent, "share:"));
    }


    // code for dlt file in the list view start
    private void Open_Dialog_For_Dlt(final int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Delete...");
        builder.setMessage("Do you want to delete?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The path is looked up when Yes is pressed, by the position captured when the
                // menu opened.
                final String selectedFilePath = file_list.get(position);
                final File file = new File(selectedFilePath);

                if (file.exists()) {
                    // The toast tells whether delete() removed the file. The list refreshes only
                    // when hosted by Show_All_OPUS_For_Combin_Activity.
                    Toast.makeText(context, file.delete() ? "Delete Done" : "Delete failed", Toast.LENGTH_SHORT).show();
                }
                // The list is refreshed even when the file was already missing, so the screen
                // reflects what is on disk.
                if (context instanceof Show_All_OPUS_For_Combin_Activity) {
                    ((Show_All_OPUS_For_Combin_Activity) context).Refresh();
                }

            }
        });

        builder.setNegativeButton("No", null);
        builder.show();
    }

    /**
     * Prefills an EditText with the current name minus its extension, then renames within the same
     * folder on confirm.
     */
    private void Open_Dialog_For_Update(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Update?");
        builder.setMessage("Update title!");
        final EditText Title = new EditText(context);
        String editTextFilenameforDisplay = file_list.get(position);
        String editText_string_for_display = editTextFilenameforDisplay.substring(editTextFilenameforDisplay.lastIndexOf("/") + 1);
        // Drops the last five characters, which are the ".opus" extension for names that end with
        // it; a name shorter than five characters makes substring throw.
        editText_string_for_display = editText_string_for_display.substring(0, editText_string_for_display.length() - 5);
        Title.setText(editText_string_for_display);
        builder.setView(Title);

        builder.setCancelable(true);
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Surrounding spaces are trimmed; an empty title yields a file named just ".opus".
                String newTitle = Title.getText().toString().trim();

                String old_file_path = file_list.get(position);

                final File oldFile = new File(old_file_path);
                String folder_path = oldFile.getParent();

                // The edited title always gets ".opus" appended and stays in the original folder. A
                // name that a file has already is refused, and the list is refreshed either way.
                String newfileNameWithPath = folder_path + "/" + newTitle + ".opus";
                File newFile = new File(newfileNameWithPath);
                // The existence check runs first, so renameTo is attempted only when the target
                // name is free and nothing is overwritten.
                if (newFile.exists() || !oldFile.renameTo(newFile)) {
                    Toast.makeText(context, "Rename failed", Toast.LENGTH_SHORT).show();
                }

                if (context instanceof Show_All_OPUS_For_Combin_Activity) {
                    ((Show_All_OPUS_For_Combin_Activity) context).Refresh();
                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        // The window exists only after show(), so the white background is set after the dialog is
        // displayed.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);


    }
    // code for dlt file in the list view end


    @Override
    public int getItemCount() {
        // One row per path; the count follows file_list as it is now, not the size of the
        // selection map.
        return file_list.size();
    }

    /**
     * Looks up each row's views once at creation so binding only updates them; the seek bar and
     * time texts sit inside lay_for_player, which is shown only for the playing row.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {


        TextView textView, txt_size, last_modified_date, start_duration, duration;

        ImageView option_Menu_Btn, img_play, image_check;

        RelativeLayout lay_for_player;
        SeekBar seekBar;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);


            textView = itemView.findViewById(R.id.title);
            txt_size = itemView.findViewById(R.id.size);
            last_modified_date = itemView.findViewById(R.id.date);
            option_Menu_Btn = itemView.findViewById(R.id.menu_btn);
            img_play = itemView.findViewById(R.id.play);
            image_check = itemView.findViewById(R.id.image_check);

            lay_for_player = itemView.findViewById(R.id.lay_for_player);
            start_duration = itemView.findViewById(R.id.start_duration);
            duration = itemView.findViewById(R.id.duration);
            seekBar = itemView.findViewById(R.id.seekbar);

        }
    }
}
