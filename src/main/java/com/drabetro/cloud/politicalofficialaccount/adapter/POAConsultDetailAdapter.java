/*
 * Gives each row a type by which field it carries and builds a matching view: a question view
 * created in code, or an inflated reply or evaluation layout. Binding repeats the same null checks
 * in the same order, so the content always matches the view made for that type. The evaluation row
 * turns each rate into a label through a string array. Its button starts the evaluation activity
 * for a result, so the adapter's context has to be an Activity.
 */
package com.drabetro.cloud.politicalofficialaccount.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.politicalofficialaccount.activity.POAConsultEvaluationActivity;
import com.drabetro.cloud.politicalofficialaccount.entity.ConsultEvaluationEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.ConsultReply;
import com.drabetro.cloud.politicalofficialaccount.entity.POAConsultDetailItemEntity;
import com.drabetro.cloud.politicalofficialaccount.view.POAConsultQuestionView;
import com.drabetro.tcrbs.R;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;

/**
 * Rows of a consultation: the question (type 0), replies (1), the evaluation (2). The member's own
 * consultation, not yet rated, offers to evaluate (request code 111).
 */
public class POAConsultDetailAdapter extends BaseRecyclerAdapter<POAConsultDetailItemEntity> {

    public POAConsultDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        POAConsultDetailItemEntity item = getItem(position);
        // Precedence matters: an item with both a question and a reply counts as a question, and
        // an item with neither is treated as an evaluation, so such an item needs a non-null
        // evaluation.
        return item.getQuestion() != null ? 0 : item.getReply() != null ? 1 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Question rows are made in code, not inflated with a parent, so they have no layout
        // params until the lines below set them.
        View view = viewType == 0 ? new POAConsultQuestionView(context) : LayoutInflater.from(context).inflate(
                viewType == 1 ? R.layout.poa_consult_reply_item : R.layout.poa_consult_evaluation_item, parent, false);
        if (viewType == 0) {
            // Full width, so the question's content items keep their own heights.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        POAConsultDetailItemEntity item = getItem(position);
        View view = holder.itemView;
        if (item.getQuestion() != null) {
            ((POAConsultQuestionView) view).setData(item.getQuestion());
        } else if (item.getReply() != null) {
            ConsultReply reply = item.getReply();
            setText(view, R.id.reply_name, reply.getAccountname());
            // The reply day is formatted into the home_reply_day string resource.
            setText(view, R.id.reply_day, context.getString(R.string.home_reply_day, reply.getReply_day()));
            setText(view, R.id.reply_content, reply.getContent());
        } else {
            final ConsultEvaluationEntity evaluation = item.getEvaluation();
            // Each rate is used directly as an index, so the array needs an entry for every rate
            // value used, from 0 (not rated) up to 3; for example, rate2 of 2 shows rates[2]. A
            // value outside the array throws ArrayIndexOutOfBoundsException.
            String[] rates = context.getResources().getStringArray(R.array.poa_consult_rates);
            setText(view, R.id.evaluation_rates, context.getString(R.string.home_rates, rates[evaluation.getRate1()],
                    rates[evaluation.getRate2()], rates[evaluation.getRate3()]));
            setText(view, R.id.evaluation_text, evaluation.getText());
            View button = view.findViewById(R.id.evaluation_button);
            // Only rate1 decides visibility. Visibility is set on every bind because recycled rows
            // keep their last state otherwise.
            button.setVisibility(item.isMyConsult() && evaluation.getRate1() == 0 ? View.VISIBLE : View.GONE);
            // A new listener on each bind captures this row's evaluation, so a recycled row never
            // sends an older replyid.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast throws ClassCastException if the context is not an Activity. The
                    // result comes back to that Activity's onActivityResult with request code 111.
                    Intent intent = new Intent(context, POAConsultEvaluationActivity.class);
                    ((Activity) context).startActivityForResult(intent.putExtra("replyid", evaluation.getReplyid()), 111);
                }
            });
        }
    }

    /**
     * Expects the id to exist in the row and to be a TextView, or the cast or call fails.
     */
    private void setText(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }
}
