package soo.android.modul;

////////////////////////////////////////////////////////////////////
class ServiceWaitTask implements Runnable
{
	final SooWaitService service;

	ServiceWaitTask(SooWaitService service)
	{
		this.service = service ;
	}

	@Override
	public void run()
	{
		// Wait up to 720 hours while the service is running, then stop it.
		for (int idx=0; idx<12*60 && service.running; idx++)
		{
			try
			{
				// An interrupted sleep is swallowed and still counts as one of the 720 hours.
				Thread.sleep(3600000L); // 1 hour
			}
			catch(Exception exx)
			{
			}
		}
		service.stopSelf();
	}
}
