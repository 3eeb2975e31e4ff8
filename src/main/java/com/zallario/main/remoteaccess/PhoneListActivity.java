/*
 * Shows an editable list of unit IDs with phone numbers and keeps it in the file held by
 * MainActivity.userIDfile. onCreate fills two parallel lists, one for IDs and one for numbers,
 * from that file and hands both to PhonelistAdapter. The adapter shares those lists, so every edit
 * changes them in place and then calls notifyDataSetChanged. Tapping a row opens the edit dialog,
 * a long press asks to delete the row, and the add button opens an empty dialog; each confirmed
 * change rewrites the whole file through combinePhoneList and savePhoneList. The back button saves
 * with the adapter's radio selection and returns to MainActivity.
 */
package com.zallario.main.remoteaccess;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.ArrayList;

public class PhoneListActivity extends AppCompatActivity {
    /**
     * Unit IDs shown as row titles; index i here pairs with index i in phoneListSubText, so every
     * add, set, remove and clear below touches both lists at the same index.
     */
    ArrayList<String> phoneListText = new ArrayList<>();
    ArrayList<String> phoneListSubText = new ArrayList<>();
    /**
     * Read once, when this activity object is built, so it refers to whatever file MainActivity
     * held at that moment.
     */
    File userIDfile = MainActivity.userIDfile;
    PhonelistAdapter phoneAdapter;
    private Button button_back;
    private Button button_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A built-in first entry that survives only when no save file exists; splitPhoneList
        // clears both lists before loading, so a saved list replaces it.
        phoneListText.add("Platinum");
        phoneListSubText.add("15555550100");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_list);
        //Load phonelist from file if file exists
        if(userIDfile.exists())
            splitPhoneList(loadPhoneList(userIDfile));
        // The adapter stores references to these same two lists, which is why the listeners below
        // change them in place and call notifyDataSetChanged instead of building a new adapter.
        phoneAdapter = new PhonelistAdapter(PhoneListActivity.this, phoneListText, phoneListSubText);
        ListView phoneListView = (ListView)findViewById(R.id.listView_phonelist);
        phoneListView.setAdapter(phoneAdapter);
        addListenerOnButtonAdd();
        addListenerOnButtonBack();
        addListenerOnPhoneListView();
        addListenerLongClickOnPhoneListView();
    }

    public void addListenerOnButtonBack(){
        button_back = (Button) findViewById(R.id.btn_phonelist_back);
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    //for when back button is selected
                    savePhoneList(userIDfile,combinePhoneList(true));
                    // MainActivity receives the ReturnMessage extra naming this screen; finish
                    // closes this screen so it is not left on the back stack under the new
                    // MainActivity.
                    Intent intent = new Intent(PhoneListActivity.this, MainActivity.class);
                    intent.putExtra("ReturnMessage", "PhoneList");
                    startActivity(intent);
                    finish();
                }catch(Exception ex){
                    Toast.makeText(PhoneListActivity.this,ex.toString(),Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void addListenerOnButtonAdd(){
        button_add = (Button) findViewById(R.id.btn_add_phonelist);
        button_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(PhoneListActivity.this);
                alert.setTitle("Add Phone List");
                alert.setMessage("Enter unit ID and phone number");
                //sends in dummy parameters for alert to work correctly
                showPhonelistAlert(alert,0,false);
            }
        });
    }

    public void addListenerOnPhoneListView(){
        ListView phoneList = (ListView)findViewById(R.id.listView_phonelist);
        phoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final AlertDialog.Builder alert = new AlertDialog.Builder(PhoneListActivity.this);
                alert.setTitle("Edit Phone List");
                alert.setMessage("Modify unit ID and phone number");
                // The tapped position is passed with edit true, so the dialog is prefilled from
                // both lists and OK overwrites that position.
                showPhonelistAlert(alert,position,true);
            }
        });
    }

    public void addListenerLongClickOnPhoneListView(){
        ListView phoneList = (ListView)findViewById(R.id.listView_phonelist);
        phoneList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder alert = new AlertDialog.Builder(PhoneListActivity.this);
                alert.setTitle("Delete Phone List");
                alert.setMessage("Click OK to delete phone list.");
                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Canceled.
                    }
                });

                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both lists lose the same index so they stay aligned; position is the
                        // pressed row's index, captured when the long press happened.
                        phoneListText.remove(position);
                        phoneListSubText.remove(position);
                        phoneAdapter.notifyDataSetChanged();
                        // After a delete, the file is rewritten with index 0 flagged true, not the
                        // adapter's selection.
                        savePhoneList(userIDfile, combinePhoneList(false));
                    }
                });
                AlertDialog dialog = alert.create();
                dialog.show();
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(true);
                // Returning true consumes the long press, so the item click listener does not also
                // open the edit dialog.
                return true;
            }
        });
    }

    /**
     * Builds one "unitID,phone,true|false" line per entry. With useSelection true the flag comes
     * from the adapter's selected row, which also covers rows scrolled off screen; with false only
     * index 0 is marked true, as in the adapter's default selection.
     */
    private ArrayList<String> combinePhoneList(boolean useSelection){
        ArrayList<String> temp = new ArrayList<String>();
        int index = 0;
        // Example: entries A, B and C with the second radio chosen and useSelection true give
        // "A,1,false", "B,2,true", "C,3,false"; with false, the first line carries true instead.
        // An empty list gives an empty result.
        int selected = useSelection ? phoneAdapter.selected : 0;
        for (String item: phoneListText) {
            //Add true or false to String
            if (index == selected)
                temp.add(item + "," + phoneListSubText.get(index) + "," + "true");
            else temp.add(item + "," + phoneListSubText.get(index) + "," + "false");
            index++;
        }
        return temp;
    }

    /**
     * Reads lines in the "unitID,phone,flag" format written by combinePhoneList. The third field
     * is ignored, and a line with no comma would make fields[1] throw.
     */
    private void splitPhoneList(ArrayList<String> combinedPhoneList){
        //pushes text for phone list into separate ArrayLists after retrieving from save file
        phoneListText.clear();
        phoneListSubText.clear();
        for(String s: combinedPhoneList){
            // Example: the line "Unit7,12345,true" gives Unit7 and 12345; alertEditTextCheck keeps
            // commas out of IDs, so the fields do not shift.
            String[] fields = s.split(",");
            phoneListText.add(fields[0]);
            phoneListSubText.add(fields[1]);
        }
    }

    /**
     * Builds the add or edit dialog with two text fields in a vertical layout. Its OK handler
     * either overwrites position index (edit true) or appends a new entry (edit false, index
     * unused), then saves the list. alertEditTextCheck keeps the enabled state of OK in step with
     * both fields on every text change.
     */
    private void showPhonelistAlert(AlertDialog.Builder alert, final int index, final boolean edit){
        final EditText firstEditText = new EditText(this);
        final EditText secondEditText = new EditText(this);
        LinearLayout layout = new LinearLayout(getApplicationContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        firstEditText.setHint("Unit ID Length 1-15");
        firstEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        layout.addView(firstEditText);
        // index is read only in edit mode, so the add path can pass 0 even when both lists are
        // empty.
        if(edit) firstEditText.setText(phoneListText.get(index));
        secondEditText.setHint("1 + area code + local phone");
        // setRawInputType changes only the keyboard offered, not which text is accepted; the digit
        // check is done by alertEditTextCheck.
        secondEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        layout.addView(secondEditText);
        if(edit) secondEditText.setText(phoneListSubText.get(index));
        alert.setView(layout);
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Canceled.
            }
        });

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                if (edit){
                    phoneListText.set(index, firstEditText.getText().toString());
                    phoneListSubText.set(index, secondEditText.getText().toString());
                    phoneAdapter.notifyDataSetChanged();
                }
                else {
                    phoneListText.add(firstEditText.getText().toString());
                    phoneListSubText.add(secondEditText.getText().toString());
                    phoneAdapter.notifyDataSetChanged();
                }

                // Add and edit both save with index 0 flagged true, whichever radio button is
                // chosen.
                savePhoneList(userIDfile, combinePhoneList(false));
            }
        });
        final AlertDialog dialog = alert.create();
        // getButton returns the buttons only once the dialog is shown, so every enable and disable
        // call must come after show().
        dialog.show();
        //enable positive button if editing or disable and use function below
        //to edit when Phone list elements are present
        if(edit) dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        else dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(true);
        // Each watcher checks both fields, since a change to either can make the pair valid or
        // invalid; in edit mode the prefilled text is not checked until the user types, because
        // setText ran before these watchers were added.
        firstEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                alertEditTextCheck(dialog,firstEditText.getText().toString(),secondEditText.getText().toString());
            }
        });
        secondEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                alertEditTextCheck(dialog,firstEditText.getText().toString(),secondEditText.getText().toString());
            }
        });
    }

    /**
     * Enables OK only when the unit ID has 1 to 15 characters with no comma and the number has 1
     * to 20 characters, all digits. Example: ID "North" with "123" enables it, while "N,1" or an
     * empty number disables it. The comma ban keeps saved lines splittable by splitPhoneList.
     */
    private void alertEditTextCheck(AlertDialog dialog, String firstText, String secondText){
        /*Makes sure no commas or empty fields are entered in dialog IO*/
        if(!TextUtils.isEmpty(firstText) && firstText.length() > 0 && firstText.length() < 16 && !firstText.contains(",")
                && TextUtils.isDigitsOnly(secondText) && secondText.length() > 0 && secondText.length() < 21)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        else dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
    }

    /**
     * Writes over the file from its start, one CRLF-terminated line per entry. An exception is
     * reported by toast and stack trace and is not passed on, so callers cannot tell whether the
     * save succeeded.
     */
    public void savePhoneList(File file, ArrayList<String> phoneList)
    {
        try {
            FileOutputStream f = new FileOutputStream(file);
            PrintWriter pw = new PrintWriter(f);
            for(String line:phoneList){
                pw.write(line + "\r\n");
            }
            pw.flush();
            pw.close();
            f.close();
        } catch (Exception e) {
            Toast.makeText(this,e.toString(),Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Returns one string per line; readLine strips the line terminator, so lines written by
     * savePhoneList come back without their CRLF. On an exception it shows a toast and returns the
     * lines read before the failure, possibly none.
     */
    public ArrayList<String> loadPhoneList(File file){
        ArrayList<String> temp = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file.toString()));
            String line;
            while((line = reader.readLine()) != null) {
                temp.add(line);
            }
            reader.close();
            return temp;
        }catch (Exception e){
            Toast.makeText(this,e.toString(),Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        return temp;
    }
}
