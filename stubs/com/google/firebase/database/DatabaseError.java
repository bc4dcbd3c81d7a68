// Stand-in for the Firebase realtime database server (not served): a failed read; the in-memory tree never fails.
package com.google.firebase.database;

public class DatabaseError {
}
