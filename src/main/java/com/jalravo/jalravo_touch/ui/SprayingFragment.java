/*
 * Lists spraying batches from the local database as dated sections under a pinned header. Each
 * time the fragment resumes it shows a progress dialog and then takes one of three paths: it syncs
 * with the server when online and the "shouldRefresh" preference is set; it reloads from the
 * database when only the flag is set; or it just sets the flag and closes the dialog. A reload
 * runs PopulateSprayingsAysnTask, which reads crop varieties and spraying batches and groups them
 * into the static allSprayingRecords map keyed by month and year. It then builds a
 * SectionComposerAdapter over the sections from SprayingListDataCreator and attaches it on the
 * main thread. The sync helper reports back through syncDone or syncError, and each of them starts
 * the same task. The dlg field is shared by onResume, the task, the sync helper and dismissDialog.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.adapter.AmazingAdapter;
import com.jalravo.jalravo_touch.db.HelperClassForCropVarietyTable;
import com.jalravo.jalravo_touch.db.HelperClassForSprayingRecordsTable;
import com.jalravo.jalravo_touch.entity.BatchSpraying;
import com.jalravo.jalravo_touch.entity.Crop;
import com.jalravo.jalravo_touch.entity.CropModel;
import com.jalravo.jalravo_touch.entity.CropVarietyModel;
import com.jalravo.jalravo_touch.entity.SprayingRecord;
import com.jalravo.jalravo_touch.sync.StartSyncing;
import com.jalravo.jalravo_touch.sync.SyncCallbackInterface;
import com.jalravo.jalravo_touch.utility.AmazingListView;
import com.jalravo.jalravo_touch.utility.Composer;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.DebugUtil;
import com.jalravo.jalravo_touch.utility.NetworkUtil;
import com.jalravo.jalravo_touch.utility.SpecialityList;
import com.jalravo.jalravo_touch.utility.SprayingListDataCreator;
import com.jalravo.jalravo_touch.utility.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements SyncCallbackInterface so that StartSyncing can hand control back when a server sync
 * finishes or fails.
 */
public class SprayingFragment extends Fragment implements SyncCallbackInterface {

    private AmazingListView lsComposer;
    /**
     * Rebuilt on each population, then attached to lsComposer in onPostExecute.
     */
    private SectionComposerAdapter adapter;
    private TextView txtEmptyListMsg;
    private Composer composer;
    /**
     * One dialog reference shared by onResume, the population task and StartSyncing; dismissDialog
     * closes whichever instance it holds.
     */
    private ProgressDialog dlg;

    /**
     * Host activity, used to navigate when a row's name is tapped.
     */
    private CropingModuleActivity mActivity;
    private SharedPreferences sharedPreFile;
    private SharedPreferences.Editor mEdit = null;
    private StartSyncing startSyncing;
    private Context mContext;

    // database arrays to add data
    private List<BatchSpraying> dbSprayingRecList;
    private List<CropModel> dbCropModelsList;
    private List<CropVarietyModel> dbCropVarietyModelsList;
    /**
     * Static and public, so every instance of this fragment shares it. Keys are section headers
     * such as "Spraying - Mar " followed by the year, and values are that section's rows in
     * database order.
     */
    public static HashMap<String, List<SpecialityList>> allSprayingRecords = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means the host must be a CropingModuleActivity, or attaching throws
        // ClassCastException.
        mActivity = (CropingModuleActivity) activity;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Mode 0 is private mode; the same file holds the "shouldRefresh" flag read in onResume.
        sharedPreFile = getActivity().getSharedPreferences("FramFloSharedPreFile", 0);
        mEdit = sharedPreFile.edit();
        mContext = getActivity().getApplicationContext();
        // Inflated with a null parent, so layout params from a container are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.frag_sprayings, null);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shown before any branch runs, so each branch below has to lead to a dismissal: the sync
        // path passes dlg to StartSyncing, the reload path closes it in onPostExecute, and the
        // last branch closes it directly.
        dlg = ProgressDialog.show(getActivity(), "", getString(R.string.please_wait));
        if (NetworkUtil.isConnectedToInternet(getActivity()) && sharedPreFile.getBoolean("shouldRefresh", false)) {
            startSyncing = new StartSyncing(getActivity(), dlg, Constants.ApiSelector.SPRAYING, null);
            // The debug flag picks the sync entry point; in either case this fragment receives the
            // callback.
            if (DebugUtil.shouldHideInventory) {
                startSyncing.startCropModuleSync(this);
            } else {
                startSyncing.startInventorySync(this);
            }
        } else if (sharedPreFile.getBoolean("shouldRefresh", false)) {
            new PopulateSprayingsAysnTask().execute();
            if (DebugUtil.shouldSaveDbFileToSDCard) {
                Util.saveUpdatedAppDBToSDCard(mContext, "Spray ");
            }
        } else {
            // With the flag false, this resume skips the reload and only re-arms the flag, so the
            // next resume will refresh.
            mEdit.putBoolean("shouldRefresh", true);
            mEdit.commit();
            dismissDialog();
        }
    }

    /**
     * Loads rows off the main thread and updates the list on it; each call to execute needs a new
     * instance.
     */
    class PopulateSprayingsAysnTask extends AsyncTask<Void, Void, Boolean> {
        private long time = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the dialog again if an earlier step dismissed it; a null dlg is left as it is.
            if (dlg != null && !dlg.isShowing()) {
                dlg = ProgressDialog.show(getActivity(), "", getString(R.string.please_wait));
            }
            this.time = System.currentTimeMillis();
        }

        @Override
        protected Boolean doInBackground(Void... response) {
            boolean isListEmpty = true;
            // When the fragment is detached, the variety list from the previous run (or null) is
            // kept.
            if (getActivity() != null) {
                dbCropVarietyModelsList = HelperClassForCropVarietyTable.getFromCropVarietyTable(getActivity().getApplicationContext(), HelperClassForCropVarietyTable.getColoumnsArrToBeFetched(), null, null, null, null, null);
            }
            // Without a variety list no grouping happens and the task reports an empty list.
            if (dbCropVarietyModelsList != null) {
                isListEmpty = populateSprayingList();
            }
            // Built on the worker thread and attached to the list later, in onPostExecute on the
            // main thread.
            adapter = new SectionComposerAdapter();
            return isListEmpty;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // true means no record with a usable date was grouped.
            if (result) {
                txtEmptyListMsg.setVisibility(View.VISIBLE);
            } else {
                txtEmptyListMsg.setVisibility(View.GONE);
            }
            lsComposer.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Logs the milliseconds elapsed since onPreExecute.
            Log.e("Time Taken-->", "" + (System.currentTimeMillis() - this.time));
            dismissDialog();
        }
    }

    /**
     * Flattens a list of (header, rows) pairs into one index space. For example, with sections of
     * 2 and 3 rows, positions 0 and 1 belong to section 0, and positions 2 to 4 belong to section
     * 1.
     */
    class SectionComposerAdapter extends AmazingAdapter {
        private class ViewHolder {
            Composer comp;
            ImageButton ib_sync_data = null;
            TextView name = null;
            TextView tvErrorMsg = null;

            private ViewHolder() {
            }
        }

        /**
         * The section data; every lookup below walks it from the start, adding up section sizes as
         * it goes.
         */
        private List<Pair<String, List<Composer>>> all = null;

        public SectionComposerAdapter() {
            this.all = SprayingListDataCreator.getAllSprayingData();
        }

        public SectionComposerAdapter(List<Pair<String, List<Composer>>> all) {
            this.all = all;
        }

        /**
         * Sums every section's size, so sections of sizes 2 and 3 give 5 rows.
         */
        public int getCount() {
            int res = 0;
            int size = this.all.size();
            for (int i = 0; i < size; i++) {
                res += ((List) ((Pair) this.all.get(i)).second).size();
            }
            return res;
        }

        public List<Pair<String, List<Composer>>> getAdapterList() {
            return this.all;
        }

        public void setAdapterList(List<Pair<String, List<Composer>>> list) {
            this.all = list;
        }

        /**
         * For position 3 with sizes 2 and 3, section 0 covers 0 to 1, so c becomes 2; position 3
         * falls in 2 to 4 and returns item 3 - 2 = 1 of section 1. A position past the end returns
         * null.
         */
        public Composer getItem(int position) {
            int c = 0;
            int size = this.all.size();
            for (int i = 0; i < size; i++) {
                if (position >= c && position < ((List) ((Pair) this.all.get(i)).second).size() + c) {
                    return (Composer) ((List) ((Pair) this.all.get(i)).second).get(position - c);
                }
                c += ((List) ((Pair) this.all.get(i)).second).size();
            }
            return null;
        }

        /**
         * Uses the same walk as getItem but returns the header of the section that holds the
         * position.
         */
        public String getProfItem(int position) {
            int c = 0;
            int size = this.all.size();
            for (int i = 0; i < size; i++) {
                if (position >= c && position < ((List) ((Pair) this.all.get(i)).second).size() + c) {
                    return (String) ((Pair) this.all.get(i)).first;
                }
                c += ((List) ((Pair) this.all.get(i)).second).size();
            }
            return null;
        }

        public long getItemId(int position) {
            return (long) position;
        }

        protected void onNextPageRequested(int page) {
        }

        /**
         * The header view inside the row is shown only for a section's first row, as the flag
         * passed in tells, and its text comes from the section index of this position.
         */
        protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
            if (displaySectionHeader) {
                view.findViewById(R.id.header).setVisibility(View.VISIBLE);
                TextView lSectionTitle = (TextView) view.findViewById(R.id.header);
                lSectionTitle.setText(getSections()[getSectionForPosition(position)]);
                return;
            }
            view.findViewById(R.id.header).setVisibility(View.GONE);
        }

        public View getAmazingView(int position, View convertView, ViewGroup parent) {
            ViewHolder tagHolder;
            View res = convertView;
            // A new row is inflated and its holder stored as the tag; a recycled row gets its
            // holder back from the tag, and the code below rebinds it to this position.
            if (res == null) {
                ViewHolder holder = new ViewHolder();
                res = getActivity().getLayoutInflater().inflate(R.layout.item_crop_record, null);
                holder.name = (TextView) res.findViewById(R.id.lName);
                composer = getItem(position);
                holder.name.setText(composer.getSpecialityName());
                holder.ib_sync_data = (ImageButton) res.findViewById(R.id.ib_sync_data);
                holder.tvErrorMsg = (TextView) res.findViewById(R.id.txt_error_msg);
                res.setTag(holder);
                tagHolder = holder;
            } else {
                tagHolder = (ViewHolder) res.getTag();
            }
            Composer elComposer = getItem(position);
            // Storing the holder on the name view lets the click listener find the Composer bound
            // most recently, even after the row is recycled.
            tagHolder.name.setTag(tagHolder);
            tagHolder.name.setText(elComposer.getSpecialityName());
            tagHolder.comp = elComposer;
            // A sync status of 0 makes the button INVISIBLE, so it keeps its space in the row,
            // and the error text GONE. In the other branch, the error text is made visible
            // only when the message is non-empty.
            if (elComposer.getSyncStatus() == 0) {
                tagHolder.ib_sync_data.setVisibility(View.INVISIBLE);
                tagHolder.tvErrorMsg.setVisibility(View.GONE);
            } else {
                tagHolder.ib_sync_data.setVisibility(View.VISIBLE);
                if (!elComposer.getErrorMsg().equalsIgnoreCase("")) {
                    tagHolder.tvErrorMsg.setVisibility(View.VISIBLE);
                } else {
                    tagHolder.tvErrorMsg.setVisibility(View.GONE);
                }
                tagHolder.tvErrorMsg.setText(elComposer.getErrorMsg());
            }
            tagHolder.ib_sync_data.setTag(tagHolder);
            // The listener reads the holder from the clicked view at click time, then passes the
            // view id, record id and serialized record details to the activity.
            tagHolder.name.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.e("Dashboard Frag Item", new StringBuilder(String.valueOf(((ViewHolder) v.getTag()).comp.getRecordDetailsData())).append(" selected").toString());
                    mActivity.navigateToNextScreen(v.getId(), ((ViewHolder) v.getTag()).comp.getRecordID(), ((ViewHolder) v.getTag()).comp.getRecordDetailsData());
                }
            });
            return res;
        }

        /**
         * alpha << 24 puts the value in the top byte of an ARGB color with zero RGB, so the header
         * text is black with that opacity; alpha is expected to lie in 0 to 255.
         */
        public void configurePinnedHeader(View header, int position, int alpha) {
            ((TextView) header).setText(getSections()[getSectionForPosition(position)]);
            ((TextView) header).setTextColor(alpha << 24);
        }

        /**
         * Out-of-range sections are clamped to the first or last one. With sizes 2 and 3, section
         * 1 starts at position 2. With no sections the loop does not run and 0 is returned.
         */
        public int getPositionForSection(int section) {
            if (section < 0) {
                section = 0;
            }
            if (section >= this.all.size()) {
                section = this.all.size() - 1;
            }
            int c = 0;
            int size = this.all.size();
            for (int i = 0; i < size; i++) {
                if (section == i) {
                    return c;
                }
                c += ((List) ((Pair) this.all.get(i)).second).size();
            }
            return 0;
        }

        /**
         * Returns -1 for a position beyond every section.
         */
        public int getSectionForPosition(int position) {
            int c = 0;
            int size = this.all.size();
            for (int i = 0; i < size; i++) {
                if (position >= c && position < ((List) ((Pair) this.all.get(i)).second).size() + c) {
                    return i;
                }
                c += ((List) ((Pair) this.all.get(i)).second).size();
            }
            return -1;
        }

        /**
         * Header texts in section order, matching the indices from getSectionForPosition.
         */
        public String[] getSections() {
            String[] res = new String[this.all.size()];
            int size = this.all.size();
            for (int i = 0; i < size; i++) {
                res[i] = (String) ((Pair) this.all.get(i)).first;
            }
            return res;
        }
    }

    /**
     * Groups each spraying batch into a month-year section through
     * createSectionListWithVarietyName and returns true when no record with a dated, separated
     * application date was grouped.
     */
    private boolean populateSprayingList() {
        boolean isListEmpty = true;
        // This method is called from doInBackground, and the main-looper check keeps
        // ProgressDialog.show from running on that worker thread.
        if (dlg != null && !dlg.isShowing() && Looper.myLooper() == Looper.getMainLooper()) {
            dlg = ProgressDialog.show(getActivity(), "", getString(R.string.please_wait));
        }
        if (getActivity() != null) {
            dbSprayingRecList = HelperClassForSprayingRecordsTable.getFromSprayingRecordsTable(getActivity().getApplicationContext(), HelperClassForSprayingRecordsTable.getColoumnsArrToBeFetched(), null, null, null, null, null);
        }
        if (dbSprayingRecList != null) {
            // The static map is cleared rather than replaced on later runs, so rows from an
            // earlier load do not pile up.
            if (allSprayingRecords == null) {
                allSprayingRecords = new HashMap();
            } else {
                allSprayingRecords.clear();
            }
            int listSize = dbSprayingRecList.size();
            for (int i = 0; i < listSize; i++) {
                // Records with a null application date are skipped without changing the result.
                if (dbSprayingRecList.get(i).getApplicationDate() != null) {
                    // Takes the text before the first space and splits it on "/". For a first
                    // token of 3/7/Y the parts are 3, 7 and Y, read as month, day and year.
                    String[] arrDateSplited = dbSprayingRecList.get(i).getApplicationDate().split(" ")[0].split("/");
                    // a date without separators stops the whole listing
                    if (arrDateSplited.length <= 1) {
                        // Sections built from earlier records stay in the map, and the result is
                        // false if any record was grouped before this one.
                        return isListEmpty;
                    }
                    // Pads a one-digit day, so 7 becomes 07 while 12 stays unchanged.
                    if (arrDateSplited[1] != null && arrDateSplited[1].length() == 1) {
                        arrDateSplited[1] = "0" + arrDateSplited[1];
                    }
                    StringBuilder headerTitle = new StringBuilder();
                    headerTitle.append("Spraying -");
                    // Set before the month switch, so a month outside 1 to 12 still counts the
                    // list as non-empty even though no case adds a row.
                    isListEmpty = false;
                    // Month 3 gives the header "Spraying - Mar " plus the year and the row prefix
                    // "07 Mar - " for day 07; the other cases differ only in the month
                    // abbreviation.
                    switch (Integer.parseInt(arrDateSplited[0])) {
                        case 1:
                            headerTitle.append(" Jan ");
                            createSectionListWithVarietyName(headerTitle, arrDateSplited[2], i, new StringBuilder(String.valueOf(arrDateSplited[1])).append(" Jan ").append("- ").toString());
                            break;
                        case 2:
                            headerTitle.append(" Feb ");
                            createSectionListWithVarietyName(headerTitle, arrDateSplited[2], i, new StringBuilder(String.valueOf(arrDateSplited[1])).append(" Feb ").append("- ").toString());
                            break;
                        case 3:
                            headerTitle.append(" Mar ");
                            createSectionListWithVarietyName(headerTitle, arrDateSplited[2], i, new StringBuilder(String.valueOf(arrDateSplited[1])).append(" Mar ").append("- ").toString());
                            break;
                        case 4:
                            headerTitle.append(" Apr ");
                            createSectionListWithVarietyName(headerTitle, arrDateSplited[2], i, new StringBuilder(String.valueOf(arrDateSplited[1])).append(" Apr ").append("- ").toString());
                            break;
                        case 5:
                            headerTitle.append(" May ");
                            createSectionListWithVarietyName(headerTitle, arrDateSplited[2], i, new StringBuilder(String.valueOf(arrDateSplited[1])).append(" May ").append("- ").toString());
                            break;
                        case 6:
                            headerTitle.append(" Jun ");
                            createSectionListWithVarietyName(headerTitle, arrDateSplited[2], i, new StringBuilder(String.valueOf(arrDateSplited[1])).append(" Jun ").append("- ").toString());
                            break;
                        case 7:
                            headerTitle.append(" Jul ");
                            createSectionListWithVarietyName(headerTitle, arrDateSplited[2], i, new StringBuilder(String.valueOf(arrDateSplited[1])).append(" Jul ").append("- ").toString());
                            break;
                        case 8:
                            headerTitle.append(" Aug ");
                            createSectionListWithVarietyName(headerTitle, arrDateSplited[2], i, new StringBuilder(String.valueOf(arrDateSplited[1])).append(" Aug ").append("- ").toString());
                            break;
                        case 9:
                            headerTitle.append(" Sep ");
                            createSectionListWithVarietyName(headerTitle, arrDateSplited[2], i, new StringBuilder(String.valueOf(arrDateSplited[1])).append(" Sep ").append("- ").toString());
                            break;
                        case 10:
                            headerTitle.append(" Oct ");
                            createSectionListWithVarietyName(headerTitle, arrDateSplited[2], i, new StringBuilder(String.valueOf(arrDateSplited[1])).append(" Oct ").append("- ").toString());
                            break;
                        case 11:
                            headerTitle.append(" Nov ");
                            createSectionListWithVarietyName(headerTitle, arrDateSplited[2], i, new StringBuilder(String.valueOf(arrDateSplited[1])).append(" Nov ").append("- ").toString());
                            break;
                        case 12:
                            headerTitle.append(" Dec ");
                            createSectionListWithVarietyName(headerTitle, arrDateSplited[2], i, new StringBuilder(String.valueOf(arrDateSplited[1])).append(" Dec ").append("- ").toString());
                            break;
                    }
                }
            }
        }
        return isListEmpty;
    }

    /**
     * Appends the year to the caller's builder, which changes it in place, to form the section
     * key. It then adds one row for each crop in the batch to the existing or new section. Each
     * row shares the batch's id, serialized details and sync status. Its label is the date prefix
     * plus the name of the crop model whose id matches the crop id ignoring case, then the crop's
     * work area rounded to two decimals and the suffix "h)".
     */
    private void createSectionListWithCropNames(StringBuilder headerTitle, String year, int dbRecordPosition, String cropDate) {
        headerTitle.append(year);
        if (allSprayingRecords.containsKey(headerTitle.toString())) {
            List<SpecialityList> specListArray = (List) allSprayingRecords.get(headerTitle.toString());
            for (int j = 0; j < ((BatchSpraying) this.dbSprayingRecList.get(dbRecordPosition)).getCrops().size(); j++) {
                int i = 0;
                while (i < specListArray.size() && !((SpecialityList) specListArray.get(i)).getRecordDetails().contains(((Crop) ((BatchSpraying) this.dbSprayingRecList.get(dbRecordPosition)).getCrops().get(j)).getCropId())) {
                    i++;
                }
                SpecialityList spec = new SpecialityList();
                spec.setRecordID(((BatchSpraying) this.dbSprayingRecList.get(dbRecordPosition)).getId());
                spec.setRecordDetails(Util.convertObjectToString(this.dbSprayingRecList.get(dbRecordPosition)));
                // The batch's sync status is stored as a string and parsed to an int here.
                spec.setSyncStatus(Integer.parseInt(((BatchSpraying) this.dbSprayingRecList.get(dbRecordPosition)).getSyncStatus()));
                for (int k = 0; k < this.dbCropModelsList.size(); k++) {
                    if (((CropModel) this.dbCropModelsList.get(k)).getId().equalsIgnoreCase(((Crop) ((BatchSpraying) this.dbSprayingRecList.get(dbRecordPosition)).getCrops().get(j)).getCropId())) {
                        double tempWorkArea = Double.valueOf(((Crop) ((BatchSpraying) this.dbSprayingRecList.get(dbRecordPosition)).getCrops().get(j)).getCropWorkArea()).doubleValue();
                        // Rounds to two decimals: 2.456 becomes Math.round(245.6) = 246, which is
                        // 2.46.
                        double doubleRoundOff_area = ((double) Math.round(100.0d * tempWorkArea)) / 100.0d;
                        spec.setSpecialityName(new StringBuilder(String.valueOf(cropDate)).append(((CropModel) this.dbCropModelsList.get(k)).getCropName()).append(" (").append(String.valueOf(doubleRoundOff_area)).append("h)").toString());
                        break;
                    }
                }
                specListArray.add(spec);
            }
            return;
        }
        // First record for this key, so the section list is created and put into the map after its
        // rows are added.
        List<SpecialityList> specListArray = new ArrayList();
        for (int j = 0; j < ((BatchSpraying) this.dbSprayingRecList.get(dbRecordPosition)).getCrops().size(); j++) {
            int i = 0;
            while (i < specListArray.size() && !((SpecialityList) specListArray.get(i)).getRecordDetails().contains(((Crop) ((BatchSpraying) this.dbSprayingRecList.get(dbRecordPosition)).getCrops().get(j)).getCropId())) {
                i++;
            }
            SpecialityList spec = new SpecialityList();
            spec.setRecordID(((BatchSpraying) this.dbSprayingRecList.get(dbRecordPosition)).getId());
            spec.setRecordDetails(Util.convertObjectToString(this.dbSprayingRecList.get(dbRecordPosition)));
            spec.setSyncStatus(Integer.parseInt(((BatchSpraying) this.dbSprayingRecList.get(dbRecordPosition)).getSyncStatus()));
            for (int k = 0; k < this.dbCropModelsList.size(); k++) {
                if (((CropModel) this.dbCropModelsList.get(k)).getId().equalsIgnoreCase(((Crop) ((BatchSpraying) this.dbSprayingRecList.get(dbRecordPosition)).getCrops().get(j)).getCropId())) {
                    double tempWorkArea = Double.valueOf(((Crop) ((BatchSpraying) this.dbSprayingRecList.get(dbRecordPosition)).getCrops().get(j)).getCropWorkArea()).doubleValue();
                    double doubleRoundOff_area = ((double) Math.round(100.0d * tempWorkArea)) / 100.0d;
                    spec.setSpecialityName(new StringBuilder(String.valueOf(cropDate)).append(((CropModel) this.dbCropModelsList.get(k)).getCropName()).append(" (").append(String.valueOf(doubleRoundOff_area)).append("h)").toString());
                    break;
                }
            }
            specListArray.add(spec);
        }
        allSprayingRecords.put(headerTitle.toString(), specListArray);
    }

    /**
     * Appends the year to the caller's builder to form the section key, then adds a single row for
     * the batch. The row is added to the existing section, or the section is created and stored
     * when the key is new. Rows keep database order within a section.
     */
    private void createSectionListWithVarietyName(StringBuilder headerTitle, String year, int dbRecordPosition, String cropDate) {
        headerTitle.append(year);
        if (allSprayingRecords.containsKey(headerTitle.toString())) {
            List<SpecialityList> specListArray = (List) allSprayingRecords.get(headerTitle.toString());
            SpecialityList spec = new SpecialityList();
            spec.setRecordID(((BatchSpraying) this.dbSprayingRecList.get(dbRecordPosition)).getId());
            spec.setRecordDetails(Util.convertObjectToString(this.dbSprayingRecList.get(dbRecordPosition)));
            spec.setSyncStatus(Integer.parseInt(((BatchSpraying) this.dbSprayingRecList.get(dbRecordPosition)).getSyncStatus()));
            // The error message is copied so that getAmazingView can show it on unsynced rows.
            spec.setErrorMsg(((BatchSpraying) this.dbSprayingRecList.get(dbRecordPosition)).getErrorMessage());
            int listSize = this.dbCropVarietyModelsList.size();
            for (int k = 0; k < listSize; k++) {
                // The name is set only when a variety with the batch's variety id (ignoring case)
                // exists and the batch has at least one spraying record; otherwise the row keeps
                // whatever name SpecialityList starts with.
                if (((CropVarietyModel) this.dbCropVarietyModelsList.get(k)).getId().equalsIgnoreCase(((BatchSpraying) this.dbSprayingRecList.get(dbRecordPosition)).getCropVarietyId()) && ((BatchSpraying) this.dbSprayingRecList.get(dbRecordPosition)).getSprayingRecords().size() > 0) {
                    // The area comes from the first spraying record only. A value of 2.456 becomes
                    // 2.46, giving a label like "07 Mar - " followed by the variety name and "
                    // (2.46h)".
                    double tempWorkArea = Double.valueOf(((SprayingRecord) ((BatchSpraying) this.dbSprayingRecList.get(dbRecordPosition)).getSprayingRecords().get(0)).getWorkArea()).doubleValue();
                    double doubleRoundOff_area = ((double) Math.round(100.0d * tempWorkArea)) / 100.0d;
                    spec.setSpecialityName(new StringBuilder(String.valueOf(cropDate)).append(((CropVarietyModel) this.dbCropVarietyModelsList.get(k)).getCropVarietyName()).append(" (").append(String.valueOf(doubleRoundOff_area)).append("h)").toString());
                    break;
                }
            }
            specListArray.add(spec);
            return;
        }
        // This branch repeats the steps above for a key seen for the first time, then stores the
        // new one-row section in the map.
        List<SpecialityList> specListArray = new ArrayList();
        SpecialityList spec = new SpecialityList();
        spec.setRecordID(((BatchSpraying) this.dbSprayingRecList.get(dbRecordPosition)).getId());
        spec.setRecordDetails(Util.convertObjectToString(this.dbSprayingRecList.get(dbRecordPosition)));
        spec.setSyncStatus(Integer.parseInt(((BatchSpraying) this.dbSprayingRecList.get(dbRecordPosition)).getSyncStatus()));
        spec.setErrorMsg(((BatchSpraying) this.dbSprayingRecList.get(dbRecordPosition)).getErrorMessage());
        int listSize = this.dbCropVarietyModelsList.size();
        for (int k = 0; k < listSize; k++) {
            if (((CropVarietyModel) this.dbCropVarietyModelsList.get(k)).getId().equalsIgnoreCase(((BatchSpraying) this.dbSprayingRecList.get(dbRecordPosition)).getCropVarietyId()) && ((BatchSpraying) this.dbSprayingRecList.get(dbRecordPosition)).getSprayingRecords().size() > 0) {
                double tempWorkArea = Double.valueOf(((SprayingRecord) ((BatchSpraying) this.dbSprayingRecList.get(dbRecordPosition)).getSprayingRecords().get(0)).getWorkArea()).doubleValue();
                double doubleRoundOff_area = ((double) Math.round(100.0d * tempWorkArea)) / 100.0d;
                spec.setSpecialityName(new StringBuilder(String.valueOf(cropDate)).append(((CropVarietyModel) this.dbCropVarietyModelsList.get(k)).getCropVarietyName()).append(" (").append(String.valueOf(doubleRoundOff_area)).append("h)").toString());
                break;
            }
        }
        specListArray.add(spec);
        allSprayingRecords.put(headerTitle.toString(), specListArray);
    }

    public void initViews(View view) {
        txtEmptyListMsg = (TextView) view.findViewById(R.id.txt_empty_list_msg);
        lsComposer = (AmazingListView) view.findViewById(R.id.lsComposer);
        AmazingListView amazingListView = lsComposer;
        // The pinned header is inflated with attachToRoot false so that the list view, not the
        // layout inflater, places it.
        amazingListView.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.crop_records_header, lsComposer, false));
    }

    /**
     * Only a spraying sync triggers a reload; callbacks for any other API selector are ignored
     * here.
     */
    public void syncDone(Constants.ApiSelector apiSelected) {
        if (apiSelected == Constants.ApiSelector.SPRAYING) {
            new PopulateSprayingsAysnTask().execute();
            if (DebugUtil.shouldSaveDbFileToSDCard) {
                Util.saveUpdatedAppDBToSDCard(mContext, "Spray ");
            }
        }
    }

    /**
     * On a failed sync the list is still rebuilt from whatever the local database holds.
     */
    public void syncError() {
        new PopulateSprayingsAysnTask().execute();
    }

    /**
     * Safe to call when the dialog was never created or is already closed.
     */
    private void dismissDialog() {
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
    }
}
