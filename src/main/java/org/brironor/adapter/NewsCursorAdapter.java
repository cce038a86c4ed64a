/*
 * Shows contact rows from a cursor. Each row gets the contact's display name as its title and,
 * below it, every phone number of that contact, found by a second query keyed by the contact id.
 * The same numbers, joined with colons, are stored as the row view's tag.
 */
package org.brironor.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.songbai.online.R;

public final class NewsCursorAdapter extends CursorAdapter {
  // Fields.
  private LayoutInflater inflater;

  /**
   * Construct.
   * 
   * @param context
   *          The context.
   * @param cursor
   *          The cursor.
   */
  public NewsCursorAdapter(Context context, Cursor cursor) {
    // Passing true turns on the legacy automatic requery of the cursor when its content changes.
    super(context, cursor, true);
    inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void bindView(View view, Context context, Cursor cursor) {
    // Set title.
    String title = cursor.getString(cursor.getColumnIndex(org.brironor.utils.contacts.ContactsColumns.displayNameColumn));
    ((TextView)view.findViewById(R.id.title_news)).setText(title);
    
    // Hidden "hot" element.
    view.findViewById(R.id.hot_news_id).setVisibility(View.GONE);
    
    // Set detail.
    String selfId = cursor.getString(cursor.getColumnIndex(org.brironor.utils.contacts.ContactsColumns.idColumn));
    StringBuilder tip = new StringBuilder();

    // Get phone numbers.
    String tagtip = "";
    // The contact id is bound as a query argument rather than joined into the selection string.
    String[] projection = { org.brironor.utils.contacts.PhoneColumns.dataColumn, org.brironor.utils.contacts.PhoneColumns.contactIdColumn };
    Cursor subcursor = context.getContentResolver().query(org.brironor.utils.contacts.PhoneColumns.contentUri, 
      projection, org.brironor.utils.contacts.PhoneColumns.contactIdColumn + " = ? ", new String[] {selfId}, null);
    // A separator is added only when another row follows, so two numbers A and B give "A\nB" for
    // display and "A:B" for the tag. A contact with no numbers gives empty strings.
    while (subcursor.moveToNext()) {
      String phone = subcursor.getString(subcursor.getColumnIndex(org.brironor.utils.contacts.PhoneColumns.dataColumn));
      tagtip += phone;
      tip.append(phone);
      
      // Not last entity?
      if (subcursor.isLast() == false) {
        tip.append('\n');
        tagtip += ":";
      }
    }
    // The sub-cursor is opened once per bind and closed here, after all numbers are read.
    subcursor.close();
    ((TextView)view.findViewById(R.id.time_news)).setText(tip.toString());
    
    // Set tag.
    view.setTag(tagtip);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final View newView(Context context, Cursor cursor, ViewGroup parent) {
    // Passing the parent with attachToRoot false lets the parent's layout parameters apply without
    // adding the row to it.
    return inflater.inflate(R.layout.list_news_item, parent, false);
  }
}
