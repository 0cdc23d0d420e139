/*
 * People list callbacks: an EmployeeDataListResponse on success, or an ApiError when it fails.
 */
package com.brariZo.listener;

import com.dorretro.model.EmployeeDataListResponse;
import com.dorretro.retrofit.ApiError;

public interface PeopleListListener {
    void peopleListSuccessListener(EmployeeDataListResponse employeeDataListResponse);
    void peopleListFailureListener(ApiError error);
}
