/*
 * Keeps one string, the player's name and email as "name|email", in record 1 of the "PC2" record
 * store, encoded with writeUTF. openStore creates the record as "null|null" on first use and
 * otherwise reads it into a static cache. load triggers this once and then serves the cache, while
 * save writes record 1 and updates the cache. The store is opened and closed around each operation
 * unless a handle is already open.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class RecordStoreHelper
{
	// loaded says whether loads have been performed
	
	private static RecordStore store;
	private static boolean loaded = false;
	/**
	 * Cached copy of record 1; null until a read or save succeeds.
	 */
	private static String savedData;

	private RecordStoreHelper()
	{
	}
	private static void openStore()
	{
		byte[] bytes = null;
		try
		{
			// Opened even when loaded is set, because save calls this only to get a handle.
			store = RecordStore.openRecordStore("PC2", true);
			
			if(loaded)
			{
				return;
			}
			
			if (store.getNumRecords() == 0)
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);

				try
				{
					try
					{
						savedData = "null|null";
						dos.writeUTF("null|null");

						bytes = baos.toByteArray();
						dos.close();
					}
					catch (IOException ioe)
					{
						throw new RecordStoreException();
					}

					store.addRecord(bytes, 0, bytes.length);
				}
				catch (RecordStoreException rse)
				{
					closeStore();
				}
			}
			else
			{
				bytes = store.getRecord(1);
				if (bytes != null)
				{
					try
					{
                                            ByteArrayInputStream bais =	new ByteArrayInputStream(bytes);
                                            DataInputStream dis = new DataInputStream(bais);

                                            savedData = dis.readUTF();
                                            dis.close();
                                            
                                            // An empty stored string is replaced with the default;
                                            // save runs while the store is still open, so it
                                            // writes through this handle and leaves it open.
                                            if (savedData.equals(""))
                                            {
                                        		savedData = "null|null";
                                    			save("null|null");
                                            }						
					}
					catch (IOException ioe)
					{

					}
				}
			}
			// Set even when decoding the record failed, so later loads return the cache without
			// trying again.
			loaded = true;
		}
		catch (RecordStoreException rse)
		{
			System.out.println(rse);
		}
	}
	
	private static void closeStore()
	{
		if (store != null)
		{
			try
			{
				store.closeRecordStore();
			}
			catch (RecordStoreException rse)
			{

			}
			store = null;
		}
	}
	
	/**
	 * Encodes the string with writeUTF and overwrites record 1; the cache changes only after
	 * setRecord succeeds, and any failure closes the store and is dropped.
	 */
	static void save(String strdata)
	{
		byte[] bytes = null;
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			try
			{
				dos.writeUTF(strdata);

				bytes = baos.toByteArray();
				dos.close();
			}
			catch (IOException ioe)
			{
				throw new RecordStoreException();
			}

			// With no open handle, the store is opened just for this write and then closed; a
			// handle that is already open stays open.
			if (store == null)
			{
				openStore();
				if (store == null)
				{
					throw new RecordStoreException();
				}
				store.setRecord(1, bytes, 0, bytes.length);
				closeStore();
			}
			else
			{
				store.setRecord(1, bytes, 0, bytes.length);
			}
			savedData = strdata;
		}
		catch (RecordStoreException rse2)
		{
			closeStore();
		}
	}
	
	static String load()
	{
		if (!loaded)
		{
			openStore();
			closeStore();
		}

		return savedData;
	}
}
