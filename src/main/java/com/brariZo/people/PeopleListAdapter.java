/*
 * Feeds a list of EmployeeData to a RecyclerView and binds each row through PeopleViewHolder,
 * passing its position and the list size. Every holder gets the same click listener. The adapter
 * also gives the drag scrollbar's alphabet indicator one character per row. The list is held by
 * reference, so it is the same list the activity indexes on row clicks.
 */
package com.brariZo.people;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brariZo.R;
import com.brariZo.listener.OnPeopleInteractionListener;
import com.brariZo.util.MHSMELog;
import com.dorretro.model.EmployeeData;
import com.turingtechnologies.materialscrollbar.INameableAdapter;

import java.util.List;

public class PeopleListAdapter extends RecyclerView.Adapter<PeopleViewHolder> implements INameableAdapter {

  protected static final String TAG = PeopleListAdapter.class.getSimpleName();

  private List<EmployeeData> peopleList;
  private Context context;
  private OnPeopleInteractionListener onPeopleInteractionListener;

  public PeopleListAdapter(Context context, OnPeopleInteractionListener onPeopleInteractionListener, List<EmployeeData> employeeDataList) {
    this.context = context;
    this.peopleList = employeeDataList;
    this.onPeopleInteractionListener = onPeopleInteractionListener;
  }

  @Override
  public Character getCharacterForElement(int element) {
    Character c = null;

    try {
      if (peopleList.get(element).getLastName() != null && !"".equals(peopleList.get(element).getLastName())) {
        //noinspection ConstantConditions
        c = peopleList.get(element).getLastName().charAt(0);
        if (Character.isLetter(c)) {
          c = Character.valueOf(c);
        } else {
          c = '#';
        }
      }else {
        c =  '#';
      }
    } catch (Exception e) {
      MHSMELog.error(TAG, e.getMessage(), e);
      c = null;
    }
    return c;
  }

  @Override
  public int getItemCount() {
    return peopleList.size();
  }

  @Override
  public void onBindViewHolder(PeopleViewHolder holder, int position) {
    holder.renderView(peopleList.get(position), position, peopleList.size());
  }

  @Override
  public PeopleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.people_list_item, parent, false);
    return new PeopleViewHolder(context, onPeopleInteractionListener, view);
  }
}
