/*
 * Abstract RecyclerView adapter for the stations of one round. onCreateItemViewHolder inflates a
 * station row into a StationViewHolder. onBindItem casts the item and passes it through
 * bindStation, which subclasses may override, to fillStationItem. fillStationItem sets the title,
 * the relative creation time, a built-up subtitle and the upload state, and sends delete, upload,
 * export and copy taps to the listener. The round given at construction is read on each bind.
 */
package com.soldelio.pocket.core.route.station;

import com.google.common.base.Strings;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.ItemActionListener2;
import com.soldelio.pocket.common.format.ElapsedTimes;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;
import com.soldelio.web.sdk.model.upload.SurveyType;

public abstract class StationListAdapter extends BaseRecyclerAdapter{

    /**
     * Receives row actions; when null, every action is a no-op.
     */
    protected ItemActionListener2<SurveyStation> listener;

    RouteDataRound round;

    public StationListAdapter(Context context, RouteDataRound round,
                              ItemActionListener2<SurveyStation> listener) {
        super(context, 0);
        this.round = round;
        this.listener = listener;
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, Object itemData, int position) {
        // Items must be SurveyStation; the cast throws otherwise.
        bindStation(holder, (SurveyStation) itemData);
    }

    /**
     * Fills one row from the station. Any exception is logged, which can leave the row partly
     * filled.
     */
    protected void fillStationItem(final StationViewHolder stationViewHolder, final SurveyStation station){
        try{

            stationViewHolder.titleView.setText(station.name);

            // Without a start time the date view is cleared.
            if(station.startTime != null)
                stationViewHolder.createDateView.setText(ElapsedTimes.relativeTimeSpan(station.startTime));
            else
                stationViewHolder.createDateView.setText("");

            // The subtitle parts are appended in order: point count, survey class, then the
            // left/right label. For example, level 5, a parsed class name and owner
            // "left_right_station" give the total text, "5", the survey_point text, two spaces,
            // the class name, two spaces and the left/right label.
            StringBuilder subTitleBuilder = new StringBuilder();

            // A null or zero level adds no count.
            if(station.level != null && !station.level.equals(0)){
                subTitleBuilder.append(context.getString(R.string.total));
                subTitleBuilder.append(String.valueOf(station.level));
                subTitleBuilder.append(context.getString(R.string.survey_point));
            }

            SurveyType surveyType = null;
            // If the station's attachment JSON fails to parse, the error is logged and the class
            // name is left out.
            try{
                surveyType = JsonUtil.fromJsonAs(station.attachment, SurveyType.class);
            }
            catch (Exception e){
                Log2.logException(e);
            }
            if(surveyType != null && !Strings.isNullOrEmpty(surveyType.surveyClassName)){
                subTitleBuilder.append("  ");
                subTitleBuilder.append(surveyType.surveyClassName);
            }

            if(!Strings.isNullOrEmpty(station.owner)){
                if(station.owner.equals("left_right_station"))
                {
                    subTitleBuilder.append("  ");
                    subTitleBuilder.append(context.getString(R.string.list_function_request_left_right_station));
                }
            }


            // An empty subtitle hides the view so the row collapses.
            if(subTitleBuilder.length() > 0)
                stationViewHolder.subtitleView.setVisibility(View.VISIBLE);
            else
                stationViewHolder.subtitleView.setVisibility(View.GONE);
            stationViewHolder.subtitleView.setText(subTitleBuilder.toString());

            // A null round.finished is treated as not finished. In both branches an active station
            // shows the upload button and any other station shows the uploaded label.
            if(Boolean.TRUE.equals(this.round.finished)){
                if(SurveyStationHelper.isActive(station)){
                    stationViewHolder.uploadedView.setVisibility(View.GONE);
                    stationViewHolder.uploadIcon.setVisibility(View.VISIBLE);
                }
                else{
                    stationViewHolder.uploadedView.setVisibility(View.VISIBLE);
                    stationViewHolder.uploadedView.setText(R.string.uploaded);
                    stationViewHolder.uploadIcon.setVisibility(View.GONE);
                }
            }
            else{
                if(SurveyStationHelper.isActive(station)){
                    stationViewHolder.uploadedView.setVisibility(View.GONE);
                    stationViewHolder.uploadIcon.setVisibility(View.VISIBLE);
                }
                else{
                    stationViewHolder.uploadedView.setVisibility(View.VISIBLE);
                    stationViewHolder.uploadedView.setText(R.string.uploaded);
                    stationViewHolder.uploadIcon.setVisibility(View.GONE);
                }
            }



            // Listeners are set again on each bind so a recycled row acts on the station it now
            // shows. Each one is debounced, so a fast double tap gives one callback.
            stationViewHolder.deleteIcon.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if(listener != null){
                        listener.onDelete(station);
                    }
                }
            });

            stationViewHolder.uploadIcon.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if(listener != null){
                        listener.onUpload(station);
                    }
                }
            });

            stationViewHolder.exportIcon.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if(listener != null){
                        listener.onExport(station);
                    }
                }
            });

            stationViewHolder.copyIcon.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if(listener != null){
                        listener.onCopy(station);
                    }
                }
            });

        }
        catch (Exception e){
            Log2.logException(e);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent,
                                                        int viewType) {
        return new StationViewHolder(inflater.inflate(
                R.layout.list_station_item, parent, false));
    }

    /**
     * Subclasses can override this to bind extra views; the holder must be a StationViewHolder.
     */
    protected void bindStation(RecyclerView.ViewHolder viewHolder, SurveyStation station){
        StationViewHolder stationViewHolder = (StationViewHolder) viewHolder;

        fillStationItem(stationViewHolder, station);
    }

    /**
     * Caches the row's views; findViewById yields null for any id missing from the inflated
     * layout. fillStationItem does not touch aliasView, connectIcon or listIcon, which stay open
     * to subclasses.
     */
    public static class StationViewHolder extends BaseViewHolder {

        protected TextView titleView, aliasView, createDateView, subtitleView, uploadedView;

        protected ImageView deleteIcon, uploadIcon, exportIcon, copyIcon, connectIcon, listIcon;

        protected StationViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            aliasView = (TextView) itemView.findViewById(R.id.tv_title_alias);
            createDateView = (TextView) itemView.findViewById(R.id.tv_create_date);
            subtitleView = (TextView) itemView.findViewById(R.id.tv_subtitle);
            uploadedView = (TextView) itemView.findViewById(R.id.tv_uploaded);
            deleteIcon = (ImageView) itemView.findViewById(R.id.iv_delete);
            uploadIcon = (ImageView) itemView.findViewById(R.id.iv_upload);
            exportIcon = (ImageView) itemView.findViewById(R.id.iv_export);
            copyIcon = (ImageView) itemView.findViewById(R.id.iv_copy);
            connectIcon = (ImageView) itemView.findViewById(R.id.iv_connect);
            listIcon = (ImageView) itemView.findViewById(R.id.iv_list);
        }
    }

}
