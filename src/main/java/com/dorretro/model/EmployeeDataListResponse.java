/*
 * Holds one page of employees decoded by Gson, with the list and its paging figures read straight
 * from the top level of the JSON, not from a response wrapper.
 */
package com.dorretro.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmployeeDataListResponse
{
    /**
     * Stays null when the JSON has no employees key, because Gson leaves unmatched fields at their
     * default.
     */
    @SerializedName("employees")
    public List<EmployeeData> employees;
    /**
     * Paging figures stay strings exactly as sent, so callers must parse them before doing
     * arithmetic; for example, totalPages "3" must become 3 before comparing it with pageNumber.
     */
    @SerializedName("pageNumber")
    public String pageNumber;
    @SerializedName("pageSize")
    public String pageSize;
    @SerializedName("totalPages")
    public String totalPages;
    @SerializedName("totalRecords")
    public String totalRecords;
    
    public void setEmployees(List<EmployeeData> employees)
    {
        this.employees = employees;
    }
    
    public List<EmployeeData> getEmployees()
    {
        return employees;
    }
    
    public void setPageNumber(String pageNumber)
    {
        this.pageNumber = pageNumber;
    }
    
    public String getPageNumber()
    {
        return pageNumber;
    }
    
    public void setPageSize(String pageSize)
    {
        this.pageSize = pageSize;
    }
    
    public String getPageSize()
    {
        return pageSize;
    }
    
    public void setTotalPages(String totalPages)
    {
        this.totalPages = totalPages;
    }
    
    public String getTotalPages()
    {
        return totalPages;
    }
    
    public void setTotalRecords(String totalRecords)
    {
        this.totalRecords = totalRecords;
    }
    
    public String getTotalRecords()
    {
        return totalRecords;
    }
}
