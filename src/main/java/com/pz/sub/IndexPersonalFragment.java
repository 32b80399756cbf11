/*
 * Shows the signed-in user's profile and the tab's entry points. getUserInfo runs on each resume
 * and each time the fragment is unhidden. It fills the header views from the response and builds a
 * new MyGridAdapter, handing it the handler and the loaded entity. The handler is how the grid
 * reports a check-in back: it updates the credits text and the entity. Taps on the seven
 * registered views go to onClick, which opens the matching screen, some with the stored user id.
 */
package com.pz.sub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torletra.zxqc.R;
import com.pz.adapter.MyGridAdapter;
import com.pz.api.PlayerApi;
import com.pz.entity.UserInfoEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.ui.tab.TabActivity;
import com.pz.util.Share;
import com.pz.widget.MyGridView;
import com.pz.widget.RoundImageView;

/**
 * 个人: my header and counts from user_info, the entries only this tab holds (settings, profile,
 * following, fans, forenotices, activities, go live) and MyGridAdapter's grid. Reloaded whenever
 * it shows again.
 */
public class IndexPersonalFragment extends Fragment implements View.OnClickListener {
    private Context context;
    private View view;
    private RoundImageView image;
    private ImageView sex;
    private TextView name, level, sign, address, guanzhu_num, fensi_num, fensi_label, zan_num, jifen_num;
    private MyGridView grid;
    /**
     * Null until the first user_info response. It is set before any MyGridAdapter is built, so
     * messages from that adapter find it set.
     */
    private UserInfoEntity entity;

    /** MyGridAdapter sends the new credits in arg1 after a check-in (what 10 only says it was sent). */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 10) {
                // Keeps the shown credits and the entity in step, and marks the entity as checked
                // in ("1").
                jifen_num.setText(String.valueOf(msg.arg1));
                entity.setCredits(String.valueOf(msg.arg1));
                entity.setCheckin("1");
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        context = activity;
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_personal, container, false);
        image = (RoundImageView) view.findViewById(R.id.personal_image);
        sex = (ImageView) view.findViewById(R.id.personal_sex);
        name = (TextView) view.findViewById(R.id.personal_name);
        level = (TextView) view.findViewById(R.id.personal_level);
        sign = (TextView) view.findViewById(R.id.personal_sign);
        address = (TextView) view.findViewById(R.id.personal_address);
        guanzhu_num = (TextView) view.findViewById(R.id.personal_guanzhu_num);
        fensi_num = (TextView) view.findViewById(R.id.personal_fensi_num);
        fensi_label = (TextView) view.findViewById(R.id.personal_fensi_label);
        zan_num = (TextView) view.findViewById(R.id.personal_zan_num);
        jifen_num = (TextView) view.findViewById(R.id.personal_jifen_num);
        grid = (MyGridView) view.findViewById(R.id.personal_grid);
        // Each of these seven views sends its tap to onClick.
        int[] ids = {R.id.personal_image, R.id.personal_set, R.id.personal_guanzhu, R.id.personal_fensi,
                R.id.personal_yugao, R.id.personal_action, R.id.personal_start};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so counts changed in other screens show on return.
        getUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again after a hide does not call onResume, so it reloads here too.
        if (!hidden) {
            getUserInfo();
        }
    }

    public void getUserInfo() {
        VolleyHandler<String> volleyHandler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                UserInfoEntity user = PlayerApi.get_user(response);
                // Stops on a null parse result or a detached fragment, before getString and the
                // views are touched.
                if (user == null || !isAdded()) {
                    return;
                }
                entity = user;
                VolleyHttpRequest.Image_Loader(entity.getImage(),
                        ImageLoader.getImageListener(image, R.drawable.head_loading, R.drawable.head_loading));
                name.setText(entity.getUser_name());
                level.setText("LV." + entity.getLevel());
                // Sex "0" shows the nan icon; any other value shows the nv icon.
                sex.setImageResource(entity.getSex().equals("0") ? R.drawable.nan : R.drawable.nv);
                sign.setText(entity.getPre_sign());
                // An empty address shows the huoxing string instead.
                address.setText(entity.getAddress().equals("") ? getString(R.string.huoxing) : entity.getAddress());
                guanzhu_num.setText(entity.getFollowing());
                fensi_num.setText(entity.getFan());
                // New fans are appended to the label: a newfans_count of "3" gives the fensi
                // string followed by " +3".
                fensi_label.setText(getString(R.string.fensi) + (hasNewFans() ? " +" + entity.getNewfans_count() : ""));
                zan_num.setText(entity.getPraise());
                jifen_num.setText(entity.getCredits());
                // A new adapter is built on each load and given the handler, so a check-in in the
                // grid can update this screen.
                MyGridAdapter adapter = new MyGridAdapter(context, handler, entity);
                // MyGridAdapter counts 12 cells until its first bind fills its labels (11).
                adapter.getView(0, null, grid);
                grid.setAdapter(adapter);
            }

            @Override
            public void reqError(String error) {
            }
        };
        // Requests the stored user's info. Errors are ignored and the last shown values stay.
        VolleyHttpRequest.String_request(PlayerApi.get_user_info(Share.getInstance(context).getUser_ID()), volleyHandler);
    }

    private boolean hasNewFans() {
        // Needs entity to be set. An empty or "0" count means no new fans.
        String count = entity.getNewfans_count();
        return !count.equals("") && !count.equals("0");
    }

    @Override
    public void onClick(View v) {
        // Read again on each tap, so it follows the stored value.
        String user_id = Share.getInstance(context).getUser_ID();
        Intent intent = null;
        switch (v.getId()) {
            case R.id.personal_image:
                intent = new Intent(context, ChangeMy.class);
                break;
            case R.id.personal_set:
                intent = new Intent(context, SetActivity.class);
                break;
            case R.id.personal_guanzhu:
                intent = new Intent(context, FollowActivity.class);
                intent.putExtra("user_id", user_id);
                break;
            case R.id.personal_fensi:
                intent = new Intent(context, FansActivity.class);
                intent.putExtra("user_id", user_id);
                // Skipped before the first load, since hasNewFans reads entity.
                if (entity != null && hasNewFans()) {
                    intent.putExtra("isAddNews", true);
                    intent.putExtra("newfans_count", entity.getNewfans_count());
                }
                break;
            case R.id.personal_yugao:
                intent = new Intent(context, MyForenotice.class);
                break;
            case R.id.personal_action:
                intent = new Intent(context, MyActionActivity.class);
                intent.putExtra("title", getString(R.string.scr_my_action));
                intent.putExtra("applied", getString(R.string.scr_action_applied));
                intent.putExtra("partin", getString(R.string.scr_action_partin));
                intent.putExtra("user_id", user_id);
                break;
            // Going live opens no screen: intent stays null, and show_status is called on the
            // host, which must be a TabActivity.
            case R.id.personal_start:
                ((TabActivity) getActivity()).show_status();
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }
}
