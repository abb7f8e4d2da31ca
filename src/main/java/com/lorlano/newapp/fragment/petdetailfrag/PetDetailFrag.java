/*
 * A pager page that shows one pet's details from the serialized "petDetail" argument: a header
 * with type, chip, sex, birthday, parent chips, vaccine and deworming lists, followed by a list of
 * photos. SecurityInfoFragment must be called before the view is created so onCreateView can
 * register the view with the pager. initHeadView only switches rows to visible when their data is
 * present; it never hides a row, so any other row keeps the visibility the layout gives it.
 */
package com.lorlano.newapp.fragment.petdetailfrag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorlano.app.R;
import com.lorlano.app.bean.FetchPetDetail;
import com.lorlano.app.fragment.base.BaseFragment;
import com.lorlano.app.noscrollview.NoScrollListView;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.widgetnew.CustomViewpager;
import com.lorlano.newapp.adapter.PetDetListAda;
import com.lorlano.newapp.adapter.PetYmListAda;

import java.util.ArrayList;

public class PetDetailFrag extends BaseFragment {
    CustomViewpager vp;
    int positon=0;
    @InjectView(R.id.listview)
    NoScrollListView listview;
    View view;
    @InjectView(R.id.typeTv)
    TextView typeTv;
    @InjectView(R.id.typell)
    LinearLayout typell;
    @InjectView(R.id.chipTv)
    TextView chipTv;
    @InjectView(R.id.chipll)
    LinearLayout chipll;
    @InjectView(R.id.sexTv)
    TextView sexTv;
    @InjectView(R.id.birTv)
    TextView birTv;
    @InjectView(R.id.sexll)
    LinearLayout sexll;
    @InjectView(R.id.ymLv)
    NoScrollListView ymLv;
    @InjectView(R.id.yimiaoll)
    LinearLayout yimiaoll;
    @InjectView(R.id.qcLv)
    NoScrollListView qcLv;
    @InjectView(R.id.qcLl)
    LinearLayout qcLl;
    @InjectView(R.id.fachipTv)
    TextView fachipTv;
    @InjectView(R.id.faRl)
    LinearLayout faRl;
    @InjectView(R.id.mochipTv)
    TextView mochipTv;
    @InjectView(R.id.moRl)
    LinearLayout moRl;
    PetDetListAda petDetListAda;
    FetchPetDetail petDetail;
    ArrayList<String> picList;
    public void SecurityInfoFragment(CustomViewpager vp,int postion) {
        this.vp=vp;
        positon=postion;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_pet_detail,null);
        LogUtil.log("PetDetailFrag");
        // Binding must come before initView, because initHeadView and initPicList write to the
        // injected fields and would find them null otherwise.
        ButterKnife.inject(this, view);
        vp.setObjectForPosition(view, positon);
        initView();
        return view;
    }

    private void initView() {
        petDetail=(FetchPetDetail)getArguments().getSerializable("petDetail");
        // With no detail argument the page shows the bare layout, and no adapters are set.
        if(petDetail!=null){
            initHeadView();
            initPicList();
        }
    }
    //头部信息
    private void initHeadView() {
        // Both the variety and its name must be non-null, so a variety without a name leaves the
        // type row untouched.
        if(petDetail.getDog().getPetvarieties()!=null&&petDetail.getDog().getPetvarieties().getName()!=null){
            typell.setVisibility(View.VISIBLE);
            typeTv.setText(petDetail.getDog().getPetvarieties().getName());
        }
        if(petDetail.getDog().getChip()!=null){
            chipll.setVisibility(View.VISIBLE);
            chipTv.setText(petDetail.getDog().getChip());
        }else{
            chipTv.setText("暂无");
        }
        // Sex is saved 1 male / 2 female (NewAddPetActivity, PetAdapter).
        if(petDetail.getDog().getSex()==1){
            sexTv.setText("公");
        }else{
            sexTv.setText("母");
        }
        birTv.setText(petDetail.getDog().getBirthday());
        if(petDetail.getDog()!=null&&petDetail.getDog().getFatherchip()!=null){
            faRl.setVisibility(View.VISIBLE);
            fachipTv.setText(petDetail.getDog().getFatherchip());
        }
        if(petDetail.getDog()!=null&&petDetail.getDog().getMontherchip()!=null){
            moRl.setVisibility(View.VISIBLE);
            mochipTv.setText(petDetail.getDog().getMontherchip());
        }
        // Each list is shown only for a non-empty array, and the label passed to the adapter tells
        // the vaccine list apart from the deworming list.
        if(petDetail.getVaccine()!=null&&petDetail.getVaccine().length>0){
            yimiaoll.setVisibility(View.VISIBLE);
            ymLv.setAdapter(new PetYmListAda(getActivity(), getActivity().getLayoutInflater(), petDetail.getVaccine(),"疫苗"));
        }
        if(petDetail.getInsect()!=null&&petDetail.getInsect().length>0){
            qcLl.setVisibility(View.VISIBLE);
            qcLv.setAdapter(new PetYmListAda(getActivity(), getActivity().getLayoutInflater(), petDetail.getInsect(),"驱虫"));
        }
    }
    //图片列表
    private void initPicList() {
        picList=new ArrayList<>();
        // Keeps only each picture's photo value, in array order. For example, three pics give a
        // three-entry list in the same order, which the adapter then renders.
        for(int i=0;i<petDetail.getPics().length;i++){
            picList.add(petDetail.getPics()[i].getPhoto());
        }
        petDetListAda=new PetDetListAda(getActivity(),getActivity().getLayoutInflater(),picList);
        listview.setAdapter(petDetListAda);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views so the fragment does not hold on to the destroyed hierarchy.
        ButterKnife.reset(this);
    }
}
