/*
 * Shows the chosen tags as removable chips and lets the user pick more from a dialog. populate
 * sets both the chosen tags (tagList) and the candidates offered in the picker (selezione), and
 * every change to tagList goes through refresh, which rebuilds all chips. When the add option is
 * on, the picker can open a second dialog that saves a new tag with Tag.addToDb, reloads the
 * candidates and reopens the picker. Callers read the final choice back with getTagIdList or
 * getTagIdArray.
 */
package com.ixvibex.pos.ui.components;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;

import java.util.ArrayList;

public class TagListView extends LinearLayout {

    private LayoutInflater mInflater;
    View rootView;
    private ViewGroup tagRoot;
    private Context context;

    // datacore
    ArrayList<Tag> tagList;
    /**
     * selezione holds the candidates offered in the picker, in list order, while tagList above
     * holds the chosen tags in display order.
     */
    Tag[] selezione;
    private String tagListName;
    /**
     * Read only when the picker opens, so setting it before or after init has the same effect.
     */
    private boolean isAddTagButtonActive = false;

    public TagListView(Context context) {
        super(context);
        this.context = context;
        // With no attributes the orientation is LinearLayout's default, horizontal, so the
        // horizontal layout is inflated.
        init();
    }

    public TagListView(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        this.context = mContext;
        // init runs after super has applied the XML attributes, so an orientation set there
        // decides between the vertical and horizontal layout.
        init();
        /* get the custom attrs from the xml declaration */
        TypedArray a = mContext.obtainStyledAttributes(attrs,
                R.styleable.TagListView, 0, 0);

        boolean isActive = a.getBoolean(
                R.styleable.TagListView_isAddTagButtonActive, false);
        // The attribute can only switch the add option on; false leaves the default.
        if (isActive) {
            setAddTagButtonActive(true);
        }
    }

    public TagListView(Context mContext, AttributeSet attrs, boolean isActive) {
        super(mContext, attrs);
        this.context = mContext;
        this.setAddTagButtonActive(isActive);
        init();
    }

    private void init() {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int tagLayout = getOrientation() == LinearLayout.VERTICAL ? R.layout.tag_list_view_vertical
                : R.layout.tag_list_view_horizontal;
        // Inflating with this as parent attaches the layout's views as children of this view.
        rootView = mInflater.inflate(tagLayout, this);
        FontUtils.setCustomFont(rootView.getRootView());

        tagRoot = (ViewGroup) findViewById(R.id.tag_list_root);
        ((ImageButton) rootView.findViewById(R.id.add_tag_btn))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        promptTags();
                    }
                });
        // The name is shown as the picker dialog's title and starts empty.
        this.setTagListName("");
        tagList = new ArrayList<Tag>();
    }

    public void populate(int[] idArray, String[] labelArray,
                         Tag[] selectableTags) {
        tagList.clear();
        // A null or empty id array, or one whose first id is 0, is taken as no chosen tags.
        // Otherwise the loop runs over labelArray, so idArray must be at least as long and the two
        // arrays must be parallel.
        if (idArray != null && idArray.length > 0 && idArray[0] != 0) {
            for (int counter = 0; counter < labelArray.length; counter++) {
                tagList.add(new Tag(idArray[counter], labelArray[counter]));
            }
        }
        selezione = selectableTags;
        refresh();
    }

    private void refresh() {
        // Rebuilds every chip from tagList, so the views match the list after each change.
        tagRoot.removeAllViews();

        for (int index = 0; index < tagList.size(); index++) {
            final View tag = mInflater.inflate(R.layout.tag,
                    null);
            TextView labelTextView = (TextView) tag.findViewById(R.id.tag_label);
            labelTextView.setText(tagList.get(index).label);
            LayoutParams LP = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            LP.setMargins(5, 5, 5, 5);
            tag.setLayoutParams(LP);
            // The chip's view id is the tag id, which its remove button passes to remove.
            tag.setId(tagList.get(index).id);
            tag.findViewById(R.id.tag_remove_btn).setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            remove(tag.getId());
                        }
                    });
            tagRoot.addView(tag);
        }
    }

    private void promptTags() {

        // A new dialog is built on each call, so it always lists the current selezione.
        final Dialog prompt = new Dialog(context,
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        prompt.setContentView(R.layout.item_selection_dialog);
        prompt.setCancelable(true);

        ((TextView) prompt.findViewById(R.id.tag_prompt_name))
                .setText(getTagListName());
        final TextView emp = (TextView) prompt.findViewById(R.id.no_items);

        View c = prompt.findViewById(R.id.item_selection_root);

        FontUtils.setCustomFont(c);

        ListView list = (ListView) prompt
                .findViewById(R.id.item_selection_list);
        final ArrayList<String> strings = new ArrayList<String>();

        // Labels are added in selezione order, so list position pos in the click handler indexes
        // selezione directly.
        if (selezione != null) {
            for (int counter = 0; counter < selezione.length; counter++)
                strings.add(selezione[counter].label);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                R.layout.selection_item, strings) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates a fresh row for each position and applies the light font to its label.
                View v = mInflater.inflate(R.layout.selection_item, null);
                TextView name = (TextView) v
                        .findViewById(R.id.item_selection_name);
                name.setText(strings.get(position));
                name.setTypeface(FontUtils.light);
                return v;
            }
        };

        if (strings.size() == 0) {
            emp.setVisibility(View.VISIBLE);
        } else {
            emp.setVisibility(View.GONE);
        }

        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {
                // Picking a tag that is already chosen changes nothing, since addtagToList skips
                // duplicate ids; the dialog closes either way.
                addtagToList(selezione[pos]);
                prompt.dismiss();
            }
        });

        // When the option is off, the dialog's add button is left as the layout defines it, with
        // no click handler.
        if (isAddTagButtonActive()) {
            ImageButton addTag = (ImageButton) prompt
                    .findViewById(R.id.add_tag_btn);
            addTag.setVisibility(View.VISIBLE);
            addTag.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    addNewTagDialog(prompt);
                }
            });
        }
        prompt.show();
    }

    private void addNewTagDialog(final Dialog prompt) {

        final Dialog addTagDialog = new Dialog(context,
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        addTagDialog.setContentView(R.layout.add_tag_dialog);
        addTagDialog.setCancelable(true);

        FontUtils.setCustomFont(addTagDialog.findViewById(R.id.add_tag_root));

        Button saveTagBtn = (Button) addTagDialog.findViewById(R.id.save_tag_btn);
        saveTagBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                EditText tagNamePrompt = (EditText) addTagDialog.findViewById(R.id.tag_name);
                // An empty name closes the dialog without saving anything.
                if (tagNamePrompt == null
                        || tagNamePrompt.length() == 0) {
                    addTagDialog.dismiss();
                    return;
                }

                Tag.addToDb(tagNamePrompt.getEditableText().toString(),
                        new Tag.CallbackInterface() {
                            @Override
                            public void onReturn() {
                                addTagDialog.dismiss();
                                // Reloading from the database lets the new tag appear in the
                                // reopened picker; it is not added to tagList, so the user still
                                // has to pick it.
                                selezione = Tag.tagArray();
                                prompt.dismiss();
                                promptTags(); // start over
                            }
                        });
            }
        });

        addTagDialog.findViewById(R.id.new_tag_button_cancel)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addTagDialog.dismiss();
                    }
                });
        addTagDialog.show();
    }

    private void addtagToList(Tag nuovo) {
        // Compares by id only, so a tag with the same id but another label is also ignored, and no
        // refresh happens.
        for (int counter = 0; counter < tagList.size(); counter++) {
            if (tagList.get(counter).id == nuovo.id)
                return;
        }
        tagList.add(nuovo);
        refresh();
    }

    private void remove(int idTag) {
        // Removes only the first tag with this id; refresh runs even when none matched.
        for (int i = 0; i < tagList.size(); i++) {
            if (tagList.get(i).id == idTag) {
                tagList.remove(i);
                break;
            }
        }
        refresh();
    }

    /**
     * Joins the ids in display order with commas, so tags 4 and 7 give "4,7"; an empty list gives
     * an empty string.
     */
    public String getTagIdList() {
        String result = "";
        for (int i = 0; i < tagList.size(); i++) {
            if (i > 0)
                result += ",";
            result += tagList.get(i).id;
        }
        return result;
    }

    /**
     * Holds the same ids in the same order as getTagIdList, as an int array of length
     * tagList.size().
     */
    public int[] getTagIdArray() {
        int[] tagIdArray = new int[tagList.size()];
        for (int index = 0; index < tagList.size(); index++) {
            tagIdArray[index] = tagList.get(index).id;
        }
        return tagIdArray;
    }

    public String getTagListName() {
        return tagListName;
    }

    public void setTagListName(String tagListName) {
        this.tagListName = tagListName;
    }

    public boolean isAddTagButtonActive() {
        return isAddTagButtonActive;
    }

    public void setAddTagButtonActive(boolean isAddTagButtonActive) {
        this.isAddTagButtonActive = isAddTagButtonActive;
    }

    /**
     * Offers every tag in the table as a candidate, read once now; tags added later appear only
     * after another populate or after the add dialog reloads the list.
     */
    public void populate(int[] selectedTagIdArray, String[] selectedTagArray) {
        populate(selectedTagIdArray, selectedTagArray, Tag.tagArray());
    }
}
