/*
 * ListView adapter for the people chosen to invite plus an add entry, with the layout picked from
 * each item's typeClass. Type 0 rows show avatar, name, rating star, verified badge and a check
 * icon. Tapping the check icon unchecks that person and removes them from the list. The type 1 row
 * opens InviteToAnswerActivity with the whole current list and a super-invite flag, started for a
 * result from the hosting QuestionActivity.
 */
package cn.belrivel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.AtPersonBean;
import cn.belrivel.http.Api;
import cn.belrivel.ui.activities.InviteToAnswerActivity;
import cn.belrivel.ui.activities.QuestionActivity;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.view.CircleImageView;

import java.util.ArrayList;

public class InviteSuperPeopleAdapter extends BaseAdapter{

    private Context mContext;
    private ArrayList<AtPersonBean.ContactListBean> mList;
    private RelativeLayout mAddIv;

    /**
     * The list is kept by reference, so removals made here change the caller's list too.
     */
    public InviteSuperPeopleAdapter(Context context,ArrayList<AtPersonBean.ContactListBean> list){
        mContext=context;
        mList=list;
    }
    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList==null?0:mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // There are two view types, so every typeClass must be 0 or 1 for row recycling to work.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getTypeClass();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final AtPersonBean.ContactListBean recommend_answers=mList.get(position);
       // An item with any other typeClass matches neither case and gets back the view passed in.
       switch (recommend_answers.getTypeClass()){
           case 0:
               // A new row is inflated only when no recycled view is offered; otherwise the holder
               // stored in the view's tag is reused.
               if (convertView == null) {
                   convertView = LayoutInflater.from(mContext).inflate(R.layout
                           .invite_other_question_item, null);
                   holder = new ViewHolder();
                   holder.mCircleImageView = (CircleImageView) convertView.findViewById
                           (R.id.invite_other_item_head_iv);
                   holder.nameTv = (TextView) convertView.findViewById(R.id
                           .invite_other_item_name_tv);

                   holder.checkIv = (ImageView) convertView.findViewById(R.id
                           .invite_other_item_check_iv);
                   holder.typeImage = (ImageView) convertView.findViewById(R.id
                                                                        .type_image);
                   holder.starIv = (ImageView) convertView.findViewById(R.id
                                                                                  .view_talk_item_star);
                   convertView.setTag(holder);
               } else {
                   holder = (ViewHolder) convertView.getTag();
               }

               holder.nameTv.setText(recommend_answers.getNickname());
               // The avatar is loaded from the image id with the ".jpg!s4" suffix.
               ImageUtil.setWidgetNetImage(mContext, recommend_answers.getImageid(),
                       ".jpg!s4",
                       holder.mCircleImageView);
               // The check icon mirrors the item's checked flag.
               if (recommend_answers.isChecked()) {
                   holder.checkIv.setImageResource(R.drawable.save_selected_yellow);
               } else {
                   holder.checkIv.setImageResource(R.drawable.save_cancel_grey);
               }
              ImageUtil.setStar(holder.starIv, recommend_answers.getStar());
               new Api();
               Api.setVerifiedSign(recommend_answers.getType(), holder.typeImage,recommend_answers.getSigned());
                   holder.checkIv.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           // Uses the position from when this row was built; notifyDataSetChanged
                           // then rebuilds every row so the remaining positions are refreshed.
                           recommend_answers.setChecked(false);
                           mList.remove(position);
                           notifyDataSetChanged();
                       }
                   });

           break;
           case 1:
               if (convertView == null) {
                   convertView = LayoutInflater.from(mContext).inflate(R.layout
                           .invite_other_question_item2, parent, false);
                   // The clickable area of the add entry is kept in a field.
                   mAddIv = (RelativeLayout) convertView.findViewById(R.id.invite_other_item2_rl);
               }
               mAddIv.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // The context must be a QuestionActivity; it starts the picker so that the
                       // result comes back to it under request code 100.
                       Intent intent=new Intent(mContext,InviteToAnswerActivity.class);
                       Bundle bundle=new Bundle();
                       // The selection is passed as a parcelable list under "superlist", with
                       // "issuperinvite" set to true.
                       bundle.putParcelableArrayList("superlist",mList);
                       bundle.putBoolean("issuperinvite",true);
                       intent.putExtras(bundle);
                       ((QuestionActivity)mContext).startActivityForResult(intent,100);
                   }
               });
           break;
       }


        return convertView;
    }

    class ViewHolder {

        private TextView nameTv;
        private CircleImageView mCircleImageView;
        private ImageView checkIv;
        private ImageView typeImage, starIv;
    }
}
