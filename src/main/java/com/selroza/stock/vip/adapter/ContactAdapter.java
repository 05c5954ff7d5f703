/*
 * Lists contacts and lets the user pick one. Each row shows the name, the avatar and a tag when
 * the contact is marked top. Tapping a row's content view finishes the hosting activity with
 * RESULT_OK and an intent holding the contact's name and pin. onCreateViewHolder and
 * onBindViewHolder delegate to the public createContactHolder and bindContact, which subclasses
 * can override. The context must be a BaseActivity for the tap to work.
 */
package com.selroza.stock.vip.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.selroza.stock.R;
import com.selroza.stock.vip.bean.ContactBean;

import java.util.List;

/**
 * 通讯录
 */
public class ContactAdapter extends RecyclerView.Adapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<ContactBean> contacts;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createContactHolder is the only source of holders.
        bindContact((ContactHolder) holder,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createContactHolder(parent,viewType);
    }

    public ContactAdapter(Context context, List<ContactBean> contacts) {
        this.context = context;
        this.contacts = contacts;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Only the reference is replaced and nothing is notified, so the caller must refresh the view.
     * The adapter is returned for chaining.
     */
    public ContactAdapter setContacts(List<ContactBean> contacts) {
        this.contacts = contacts;
        return this;
    }

    //创建ViewHolder
    public ContactHolder createContactHolder(@NonNull ViewGroup parent, int viewType){

        return new ContactHolder(inflater.inflate(R.layout.vip_name_contacts_item,parent,false));
    }

    //绑定数值
    public void bindContact(final ContactHolder holder, int position){
        // position indexes the current list directly; there is no header row here.
        final ContactBean contact = contacts.get(position);
        holder.nameView.setText(contact.getName());
        holder.tagView.setVisibility(contact.isTop()?View.VISIBLE:View.GONE);

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("name",contact.getName());
                // The keys "name" and "pin" carry the chosen contact back in the result intent.
                intent.putExtra("pin",contact.getPin());
                ((BaseActivity)context).finishWithIntent(Activity.RESULT_OK,intent);
            }
        });
        ImageHelper.displayImageWithOptions(contact.getIcon(),holder.avatarView,ImageHelper.defaultHeadOptions);
    }



    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return contacts != null ? contacts.size():0;
    }


    public static class ContactHolder extends RecyclerView.ViewHolder{
        TextView nameView;
        CircleImageView avatarView;
        View contentView;
        ImageView tagView;
        public ContactHolder(View itemView) {
            super(itemView);
            // The contact name is shown in the view with id tvCity.
            nameView = (TextView) itemView.findViewById(R.id.tvCity);
            avatarView = (CircleImageView) itemView.findViewById(R.id.ivAvatar);
            contentView = itemView.findViewById(R.id.content);
            tagView = (ImageView) itemView.findViewById(R.id.iv_user_tag);
        }
    }

}
