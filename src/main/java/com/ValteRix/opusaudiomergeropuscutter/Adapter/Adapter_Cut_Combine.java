/*
 * Lists audio file paths in a RecyclerView with each file's name and size, and opens
 * Media_Player_Activity with the path when the row or its title is tapped. Each row's menu button
 * opens a popup that leads to a delete confirmation, a rename dialog or a share chooser. Delete
 * and rename act on the file at the bound position and then, when the context is MainActivity,
 * call its Refresh and Refresh2. The adapter itself never edits file_list.
 */
package com.ValteRix.opusaudiomergeropuscutter.Adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ValteRix.opusaudiomergeropuscutter.R;
import com.ValteRix.opusaudiomergeropuscutter.ui.MainActivity;
import com.ValteRix.opusaudiomergeropuscutter.ui.Media_Player_Activity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Adapter_Cut_Combine extends RecyclerView.Adapter<Adapter_Cut_Combine.MyViewHolder> {
    ArrayList<String> file_list;
    Context context;
    String File_Path;
    /**
     * Keeps a reference to the caller's list, so the list's current contents decide what each
     * position shows.
     */
    public Adapter_Cut_Combine(ArrayList<String> file, Context context){
        this.file_list=file;
        this.context=context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_show_cut_combine,parent,false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The name is the text after the last '/', and a path with no '/' is shown whole.
        File_Path=file_list.get(position);
        String filename=File_Path.substring(File_Path.lastIndexOf("/")+1);
        holder.textView.setText(filename);
        // The title and the whole row both start the player screen with the same "path" extra.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path=file_list.get(position);
                Intent intent=new Intent(context, Media_Player_Activity.class);
                intent.putExtra("path",path);
                context.startActivity(intent);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path=file_list.get(position);
                Intent intent=new Intent(context, Media_Player_Activity.class);
                intent.putExtra("path",path);
                context.startActivity(intent);
            }
        });
        // Whole KiB come from integer division; above 1024 KiB the value is divided by 1024.0 and
        // shown with up to two decimals, so 2,097,152 bytes gives 2048 KiB and "2  MB".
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

        // The position captured at bind time is the one the rename and delete dialogs later use.
        holder.Option_Menu_Btn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onClick(View view) {
                String path=file_list.get(position);
                Open_menu(holder,position,path);
            }
        });

    }

    @SuppressLint("NonConstantResourceId")
    private void Open_menu(MyViewHolder holder, final int position, final String file_path)
    {

        // The option_menu items handled below are rename, delete and share.
        PopupMenu popupMenu=new PopupMenu(context,holder.Option_Menu_Btn);
        popupMenu.inflate(R.menu.option_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.rename:
                    {
                        Open_Dialog_For_Update(position);
                        break;
                    }
                    case R.id.delete:
                    {
                        Open_Dialog_For_Dlt(position);
                        break;
                    }
                    case R.id.share:
                    {
                        Share_Audio(file_path);
                        break;
                    }

                }
                return false;
            }
        });
        popupMenu.show();

    }

    /**
     * Shares through a content Uri under the "<package>.provider" authority;
     * FileProvider.getUriForFile throws IllegalArgumentException for a file outside the provider's
     * configured paths.
     */
    private void Share_Audio(String f) {
        Uri uri=FileProvider.getUriForFile(context, context.getPackageName()+".provider", new File(f));
        Intent intent=new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_SUBJECT,"Share Video");
        intent.putExtra(Intent.EXTRA_STREAM,uri);
        context.startActivity(Intent.createChooser(intent,"share:"));
    }

    /**
     * Asks for confirmation first; only "Yes" touches the file.
     */
    private void Open_Dialog_For_Dlt(final int position) {
        AlertDialog.Builder builder =new AlertDialog.Builder(context);
        builder.setTitle("Delete...");
        builder.setMessage("Do you want to delete?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The path is looked up by position when "Yes" is pressed, and if the file no
                // longer exists there is neither a toast nor a refresh.
                File file=new File(file_list.get(position));
                if(file.exists()){
                    // The result of delete() picks the toast text, and the refresh below runs
                    // whether it succeeded or not.
                    Toast.makeText(context, file.delete() ? "Delete Done" : "Delete failed", Toast.LENGTH_SHORT).show();
                   if(context instanceof MainActivity){
                       ((MainActivity) context).Refresh();
                    }
                   if(context instanceof MainActivity){
                       ((MainActivity) context).Refresh2();
                    }

                }
            }
        });
        // A null listener means "No" only dismisses the dialog.
        builder.setNegativeButton("No",null);
        builder.show();
    }

    /**
     * Shows an editable title prefilled from the current file name, then renames the file on
     * "Update".
     */
    private void Open_Dialog_For_Update(final int position) {
        AlertDialog.Builder builder =new AlertDialog.Builder(context);
        builder.setTitle("Update?");
        builder.setMessage("Update title!");
        final EditText Title=new EditText(context);
        String name=file_list.get(position);
        //get Name
        String nameing=name.substring(name.lastIndexOf("/") + 1);
        // Drops the last four characters as the extension, so "song.mp3" is shown as "song".
        Title.setText(nameing.substring(0,nameing.length()-4));
        builder.setView(Title);
        builder.setCancelable(true);
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String titleChange=Title.getText().toString().trim();
                File file=new File(file_list.get(position));
                // The new name stays in the file's own folder with ".mp3"; an empty title gives a
                // file named ".mp3". A name that a file has already is refused.
                String path= file.getParent()+"/"+titleChange+".mp3";
                // The check short-circuits, so renameTo is never tried when the target already
                // exists; both failures show the same toast, and the refresh still runs.
                if(new File(path).exists() || !file.renameTo(new File(path))){
                    Toast.makeText(context, "Rename failed", Toast.LENGTH_SHORT).show();
                }
                if(context instanceof MainActivity){
                    ((MainActivity) context).Refresh();
                }
                if(context instanceof MainActivity){
                    ((MainActivity) context).Refresh2();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        AlertDialog alertDialog=builder.create();
        alertDialog.show();
        // The window exists only after show(), which is why its white background is set last.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
    }

    @Override
    public int getItemCount() {
        return file_list.size();
    }

    /**
     * Looks up the row views once per holder; imageView is looked up but never used by this
     * adapter.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView  textView,txt_size;
        ImageView imageView;
        ImageView Option_Menu_Btn;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            textView =itemView.findViewById(R.id.title);
            txt_size=itemView.findViewById(R.id.size);
            imageView=itemView.findViewById(R.id.image);
            Option_Menu_Btn=itemView.findViewById(R.id.menu_btn);
        }
    }


  }
