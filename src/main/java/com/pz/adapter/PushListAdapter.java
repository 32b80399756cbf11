/*
 * Binds a push-settings list made of one row with a global on/off switch, one header row, one row
 * per user from the given UserInfoEntity list, and one trailing row. getCount and getItemViewType
 * together map each position to a row type. getView inflates and binds each row by that type,
 * reading the user at position minus 2. Flipping a user's switch sends an open or close request
 * for that user alone. The global switch flips a preference stored through Share; when it turns
 * pushes off, it also requests closing all pushes and then reloads the list from the follow-list
 * endpoint.
 */
package com.pz.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torletra.zxqc.R;
import com.pz.api.PlayerApi;
import com.pz.entity.UserInfoEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.util.Share;
import com.pz.widget.GuanAiSlideSwitch;
import com.pz.widget.OnChangedListener;
import com.pz.widget.RoundImageView;

import java.util.List;

@SuppressLint("CutPasteId")
public class PushListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list field is reassigned when the global switch reloads the follow list. Row listeners
	 * read this field when they fire, so after a reload they index into the new list.
	 */
	private List<UserInfoEntity> list;
	private TextView loading;
	private TextView noting;
	public static boolean isLoading=false;

	public PushListAdapter(Context context, List<UserInfoEntity> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Three fixed rows are added to the users: the global switch, the header and the trailing
		// row. With two users the count is 5: positions 0 and 1 are fixed, 2 and 3 are users, and
		// 4 is trailing.
		return list.size()+3;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// Row 0 is the global push switch, row 1 the list header, then one row per user and a trailing row
	@Override
	public int getItemViewType(int position) {
		// An empty list gives a count of 3, so position 2 is the only row left and gets type 2
		// instead of the trailing type 1.
		if(list.size()==0){
			if(position==0){
				return 3;
			}else if(position==1){
				return 4;
			}
			
			
			return 2;
		}
		if(position==0){
			return 3;
		}else if(position==1){
			return 4;
		}
		
		// Users occupy positions 2 to size+1. For size 2, position 3 gives 3 < 4, so type 0, and
		// position 4 gives type 1.
		return position<list.size()+2?0:1;
	}

	@Override
	public int getViewTypeCount() {
		// This count must exceed every value getItemViewType returns (0 to 4), because the list
		// view keeps a separate recycle pool per type.
		return 5;
	}
	
	
	
	/**
	 * Caches the child views of a my_list row in that view's tag. The user row fills only image
	 * and name at inflation; the global-switch row fills every field.
	 */
	public class PushHolder {
		RoundImageView push_image;
		TextView push_name;
		ImageView push_sex;
		GuanAiSlideSwitch push_btn;
		TextView push_lv;
		ImageView vip;
	}

	@SuppressLint({ "InflateParams", "ResourceAsColor" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		PushHolder holder = null;
		switch (getItemViewType(position)) {
		case 0:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.my_list, null, false);
				holder = new PushHolder();
				holder.push_image = (RoundImageView) convertView
						.findViewById(R.id.push_image);
				holder.push_name = (TextView) convertView
						.findViewById(R.id.push_name);
				convertView.setTag(holder);
			}
			// A recycled type-0 view still carries the holder set when it was first inflated,
			// because recycling stays within one view type.
			holder = (PushHolder) convertView.getTag();
			holder.push_name.setText(list.get(position-2).getUser_name());
			holder.push_name.setTextColor(context.getResources().getColor(R.color.hui));

			// The head_loading drawable shows both while the avatar loads and if loading fails.
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.push_image,	
					R.drawable.head_loading, R.drawable.head_loading);
			VolleyHttpRequest.Image_Loader(list.get(position-2).getImage(), listener);
			
			// An isTuisong of "0" shows the switch as on, and any other value shows it off. The
			// switch is looked up on every bind because this row's holder does not cache it at
			// inflation.
			if(list.get(position-2).getIsTuisong().equals("0")){
				holder.push_btn = (GuanAiSlideSwitch) convertView
						.findViewById(R.id.push_btn);
				holder.push_btn.NowChoose=true;
			}else{
				holder.push_btn = (GuanAiSlideSwitch) convertView
						.findViewById(R.id.push_btn);
				holder.push_btn.NowChoose=false;
			}
			
			// position is final, so the listener keeps the row index it was bound for and resolves
			// the user through the list field when the switch changes.
			holder.push_btn.SetOnChangedListener(new OnChangedListener() {

				@Override
				public void OnChanged(boolean CheckState) {
					// Close or open is chosen from CheckState, the switch's new state.
					// Responses are ignored and the entity is not changed here.
					if(!CheckState){
						VolleyHandler<String> handler = new VolleyHandler<String>() {

							@Override
							public void reqSuccess(String response) {
							}

							@Override
							public void reqError(String error) {
							}
						};
						VolleyHttpRequest.String_request(PlayerApi.get_close_onePush(Share.getInstance(context).getUser_ID(), list.get(position-2).getUser_id()), handler);
						
					}else{
						VolleyHandler<String> handler = new VolleyHandler<String>() {

							@Override
							public void reqSuccess(String response) {
							}

							@Override
							public void reqError(String error) {
							}
						};
						VolleyHttpRequest.String_request(PlayerApi.get_open_onePush(Share.getInstance(context).getUser_ID(), list.get(position-2).getUser_id()), handler);
						
					}
					
				}
			});
			
			break;
		case 1:
			if (convertView==null) {
				convertView=inflater.inflate(R.layout.play_list_wu, null,false);
			}
			break;
		case 2:
			if (convertView==null) {
				convertView=inflater.inflate(R.layout.play_list_wu, null,false);
			}
			break;
		case 3:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.my_list, null, false);
				holder = new PushHolder();
				holder.push_image = (RoundImageView) convertView
						.findViewById(R.id.push_image);
				holder.push_name = (TextView) convertView
						.findViewById(R.id.push_name);
				holder.push_btn = (GuanAiSlideSwitch) convertView
						.findViewById(R.id.push_btn);
				holder.push_lv=(TextView) convertView
						.findViewById(R.id.push_lv_text);
				holder.push_sex = (ImageView) convertView
						.findViewById(R.id.push_sex);
				holder.vip = (ImageView) convertView
						.findViewById(R.id.vip);
				convertView.setTag(holder);
			}
			holder = (PushHolder) convertView.getTag();
			// The global row reuses the my_list layout, so it sets a fixed label and hides the
			// avatar, level, sex and vip views.
			holder.push_name.setText(context.getResources().getString(R.string.zhibo_message));
			holder.push_name.setTextColor(context.getResources().getColor(R.color.hui));
			
			holder.push_name.setPadding(15, 0, 0, 0);
			holder.push_name.setTextSize(14);
			holder.push_lv.setVisibility(View.GONE);
			holder.push_sex.setVisibility(View.GONE);
			holder.vip.setVisibility(View.GONE);
			holder.push_image.setVisibility(View.GONE);
			
			// The switch position mirrors the push preference stored through Share.
			if(Share.getInstance(context).getPush()){
				holder.push_btn.NowChoose=true;
			}else{
				holder.push_btn.NowChoose=false;
			}
			
			holder.push_btn.SetOnChangedListener(new OnChangedListener() {
				
				@Override
				public void OnChanged(boolean CheckState) {
					// The stored flag decides the direction, not CheckState. When pushes are on, a
					// close-all request is sent; when off, the flag is set to true and no request
					// goes out.
					if(Share.getInstance(context).getPush()){
						VolleyHandler<String> handler = new VolleyHandler<String>() {

							@Override
							public void reqSuccess(String response) {
								// Reload the follow list once all pushes are closed
								VolleyHandler<String> handler2 = new VolleyHandler<String>() {

									@Override
									public void reqSuccess(String response) {
										// The follow list is fetched only after the close-all
										// request succeeds. Its parsed result replaces list and
										// the whole adapter is redrawn from the new data.
										list = PlayerApi.get_Follow_list(response);
										notifyDataSetChanged();
										
									}

									@Override
									public void reqError(String error) {
									}
								};
								String login_url = PlayerApi.get_Follow_url(Share.getInstance(context).getUser_ID(), "1", "");
								VolleyHttpRequest.String_request(login_url, handler2);
								
							}

							@Override
							public void reqError(String error) {
							}
						};
						VolleyHttpRequest.String_request(PlayerApi.get_close_allPush(Share.getInstance(context).getUser_ID(), "all"), handler);
						// The flag is cleared right after the request is queued, without waiting
						// for the reply, so it reads false even if the request later fails.
						Share.getInstance(context).putPush(false);
						
					}else{
						Share.getInstance(context).putPush(true);
						
					}
					
				}
			});
			break;
		case 4:
			if (convertView==null) {
				// The header row is inflated once and needs no per-position binding.
				convertView=inflater.inflate(R.layout.item_list_push, null,false);
			}
			break;
		}
		return convertView;
	}
	

}
