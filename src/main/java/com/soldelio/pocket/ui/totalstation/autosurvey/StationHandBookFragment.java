/*
 * Shows the base list of round records with a header holding three buttons. Auto fill copies the
 * first row's face-left and face-right angle values into empty slots of the other rows. Auto clear
 * changes the rows whose name differs from the first row. More opens StationCalcViewActivity.
 * stationType 4 judges emptiness on the horizontal values and type 3 on the vertical ones, and
 * each copies the paired value along with them. Every changed row is written through recordDao at
 * once, then the list is redrawn and onDataChanged recomputes the header means.
 */
package com.soldelio.pocket.ui.totalstation.autosurvey;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.KeyboardUtils;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.ui.totalstation.activity.StationCalcViewActivity;
import com.soldelio.pocket.ui.totalstation.adapter.HandBookHeaderView;
import com.soldelio.pocket.ui.totalstation.adapter.HandDistanceAdapter;

import java.util.List;

public final class StationHandBookFragment extends StationRecordBaseFragment {

    @Override
    public final BaseRecyclerAdapter<TotalStationRecordEntity> createAdapter() {
        // Same adapter as the base class, but through its four-argument constructor with (byte) 0
        // as the extra argument; stationType must be set before the adapter is created.
        return new HandDistanceAdapter(context, this, stationType, (byte) 0);
    }

    @Override
    public final void initData() {
        super.initData();

        headerView = new HandBookHeaderView(context);
        // Auto fill edits the adapter's in-memory list. Nothing happens when that list is empty,
        // or, for types 4 and 3, when the first row has no left horizontal value.
        headerView.getBtnAutoFill().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                KeyboardUtils.hideSoftInput(getActivity());
                List<TotalStationRecordEntity> data = adapter.getData();
                if (data == null || data.size() == 0) {
                    return;
                }
                // The first row is both the source of the copied values and the name every row is
                // compared with; it matches itself, so the loop first meets it in the same-name
                // branch.
                TotalStationRecordEntity firstData = data.get(0);
                if (stationType == 4) {
                    if (firstData == null || firstData.leftHorizontal == null) {
                        return;
                    }
                    // Example: rows P (name a, left 10, right empty), Q (name b) and R (name a). P
                    // matches itself with an empty right side, gets right = 10, and the break ends
                    // the whole loop, so Q and R stay unchanged. If P already had a right value, Q
                    // gets P's left and right in its empty slots; R, as a same-name row with an
                    // empty right, takes P's left as its right and stops the loop.
                    for (TotalStationRecordEntity current : data) {
                        if (current.name.equalsIgnoreCase(firstData.name)) {  // 重复第一条数据，进行右盘赋值
                            if (current.rightHorizontal == null) {
                                current.rightHorizontal = firstData.leftHorizontal;
                                current.rightVertical = firstData.leftVertical;
                                recordDao.update(current);
                                break;
                            }
                        } else {
                            //普通点，进行赋值
                            if (current.leftHorizontal == null) {
                                current.leftHorizontal = firstData.leftHorizontal;
                                current.leftVertical = firstData.leftVertical;
                            }

                            if (current.rightHorizontal == null) {
                                current.rightHorizontal = firstData.rightHorizontal;
                                current.rightVertical = firstData.rightVertical;
                            }
                            // Saved even when neither slot was empty.
                            recordDao.update(current);
                        }

                    }
                } else if (stationType == 3) {
                    if (firstData == null || firstData.leftHorizontal == null) {
                        return;
                    }
                    // Same walk as the type 4 branch, but emptiness is judged on the vertical
                    // values; the horizontal partner is copied with them, replacing any value
                    // already there.
                    for (TotalStationRecordEntity current : data) {
                        if (current.name.equalsIgnoreCase(firstData.name)) {// 重复第一条数据，进行右盘赋值
                            if (current.rightVertical == null) {
                                current.rightVertical = firstData.leftVertical;
                                current.rightHorizontal = firstData.leftHorizontal;
                                recordDao.update(current);// 在相同编码的两条数据点中，右边的数据点进行赋值
                                break;
                            }
                        } else {
                            if (current.leftVertical == null) {
                                current.leftVertical = firstData.leftVertical;
                                current.leftHorizontal = firstData.leftHorizontal;
                            }
                            if (current.rightVertical == null) {
                                current.rightVertical = firstData.rightVertical;
                                current.rightHorizontal = firstData.rightHorizontal;
                            }
                            recordDao.update(current);
                        }

                    }
                }
                // Redraws from the edited objects and recomputes the header means; the list is not
                // reloaded from the database.
                adapter.notifyDataSetChanged();
                onDataChanged();
            }
        });
        // Unlike auto fill, this handler ends with finishLoading, which queries the records again
        // and rebuilds the list from the database.
        headerView.getBtnAutoClear().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                KeyboardUtils.hideSoftInput(getActivity());
                List<TotalStationRecordEntity> data = adapter.getData();
                if (data == null || data.size() == 0) {
                    return;
                }

                TotalStationRecordEntity firstData = data.get(0);
                if (stationType == 4) {
                    if (firstData == null) {
                        return;
                    }
                    for (TotalStationRecordEntity current : data) {
                        if (!current.name.equalsIgnoreCase(firstData.name)) {
                            if (current.leftHorizontal == null) {
                                current.leftHorizontal = firstData.leftHorizontal;

                            }
                            if (current.rightHorizontal == null) {
                                current.rightHorizontal = firstData.rightHorizontal;
                            }
                            recordDao.update(current);
                        }

                    }
                } else if (stationType == 3) {
                    if (firstData == null || firstData.leftHorizontal == null) {
                        return;
                    }
                    // For type 3, every row whose name differs from the first loses both vertical
                    // values; horizontal values and the first row are kept, and a first row
                    // without a left horizontal value means nothing is cleared.
                    for (TotalStationRecordEntity current : data) {
                        if (!current.name.equalsIgnoreCase(firstData.name)) {
                            current.leftVertical = null;
                            current.rightVertical = null;
                            recordDao.update(current);
                        }

                    }
                }
                finishLoading();
                onDataChanged();
            }
        });
        headerView.getBtnMore().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Uses startActivity, so no result comes back to this screen; route.description
                // and 1 are passed along with route and station.
                getActivity().startActivity(StationCalcViewActivity.newIntent(context, route, station, route.description, 1));
            }
        });
        adapter.setHeaderView(headerView);

    }


}
