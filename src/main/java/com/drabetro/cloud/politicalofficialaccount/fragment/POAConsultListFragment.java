package com.drabetro.cloud.politicalofficialaccount.fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.consult.adapter.ConsultNewsAdapter;
import com.drabetro.cloud.politicalofficialaccount.entity.POAConsultListEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.tcrbs.R;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;

/**
 * Consultations of the account "accountId" (all when absent), or only the member's own ("mine").
 * The home list (no arguments) sends "first_poa_consult" the first time it is ever shown.
 */
public class POAConsultListFragment extends BaseFragment {
    private OpenCmsClient request;

    @Override
    protected int getLayoutId() {
        return R.layout.poa_consult_list_fragment;
    }

    @Override
    protected void initView(View root) {
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        final ConsultNewsAdapter adapter = new ConsultNewsAdapter(activity);
        recyclerView.setAdapter(adapter);
        final String accountId = getArguments() == null ? null : getArguments().getString("accountId");
        final boolean mine = getArguments() != null && getArguments().getBoolean("mine");
        request = CTMediaCloudRequest.getInstance().requestPOAConsultList(accountId,
                mine ? AccountUtils.getMemberId(activity) : null, 1, 50, POAConsultListEntity.class,
                new CmsSubscriber<POAConsultListEntity>(activity) {
                    @Override
                    public void onSuccess(POAConsultListEntity entity) {
                        adapter.setList(entity.getData());
                        XmlUtils xml = XmlUtils.getInstance(activity);
                        if (accountId == null && !mine && xml.getKeyBooleanValue("first_poa_consult", true)) {
                            xml.saveKey("first_poa_consult", false);
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("first_poa_consult"));
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.show(activity, message);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        request.cancel();
    }
}
